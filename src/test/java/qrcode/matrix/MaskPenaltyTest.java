/*
 * Tests MaskPenalty's scoring on small matrices written as strings of 0 and 1: runs along rows and
 * columns, 2x2 blocks, finder-like patterns, the balance of dark and light cells, and the mask
 * predicate. It also checks ByteMatrix's text form. Each expected score is a total counted by hand
 * for its matrix.
 */
package qrcode.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaskPenaltyTest {

  /**
   * Each string becomes one matrix row: the width is the first line's length, the height is the
   * number of lines, and each digit is stored as its numeric value at (x, y).
   */
  private static ByteMatrix rows(String... lines) {
    ByteMatrix m = new ByteMatrix(lines[0].length(), lines.length);
    for (int y = 0; y < lines.length; y++) {
      for (int x = 0; x < lines[y].length(); x++) {
        m.set(x, y, lines[y].charAt(x) - '0');
      }
    }
    return m;
  }

  @Test
  public void runsOfFiveOrMoreScoreThreePlusTheExcessIncludingRunsAtTheEdge() {
    // a run of 7 ending the row scores 3 + 2; the columns alternate and score nothing
    ByteMatrix m = rows("01111111", "10101010");
    assertEquals(5, MaskPenalty.countRuns(m, true));
    assertEquals(0, MaskPenalty.countRuns(m, false));
    assertEquals(5, MaskPenalty.totalPenalty(m));
  }

  @Test
  public void overlappingTwoByTwoBlocksEachCostThree() {
    // A 3x3 block of ones holds four overlapping 2x2 squares, so 4 × 3 = 12.
    assertEquals(12, MaskPenalty.countBlocks(rows("111", "111", "111")));
    assertEquals(0, MaskPenalty.countBlocks(rows("10", "01")));
  }

  @Test
  public void finderPatternWithWhiteSideCostsForty() {
    // 1011101 followed by four light cells forms one finder-like pattern.
    assertEquals(40, MaskPenalty.countFinderPatterns(rows("10111010000")));
    // no white side: neither four cells before nor after are white
    assertEquals(0, MaskPenalty.countFinderPatterns(rows("11111011101011111")));
  }

  @Test
  public void balancePenaltyStepsInFivePercent() {
    ByteMatrix m = new ByteMatrix(10, 10);
    for (int i = 0; i < 60; i++) {
      m.set(i % 10, i / 10, 1);
    }
    // 60 dark cells out of 100 is 10 percent away from half, which is two 5 percent steps, so each
    // step costs 10.
    assertEquals(20, MaskPenalty.balancePenalty(m));
  }

  @Test
  public void maskPatternsAndUnknownPattern() {
    // These cases fit x + y even for pattern 0, y even for pattern 1, x a multiple of 3 for
    // pattern 2, and y/2 + x/3 even for pattern 4.
    assertTrue(MaskPenalty.isMasked(0, 1, 1));
    assertFalse(MaskPenalty.isMasked(1, 0, 1));
    assertTrue(MaskPenalty.isMasked(2, 3, 5));
    assertTrue(MaskPenalty.isMasked(4, 0, 0));
    assertFalse(MaskPenalty.isMasked(4, 3, 0));
    // Pattern 8 must throw IllegalArgumentException; if the call returns instead, the next line
    // fails the test.
    try {
      MaskPenalty.isMasked(8, 0, 0);
      throw new AssertionError("pattern 8 accepted");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void printsDarkLightAndUnsetCells() {
    ByteMatrix m = new ByteMatrix(3, 2);
    m.fill((byte) -1);
    m.setBit(0, 0, true);
    m.setBit(1, 1, false);
    // Each cell prints as two characters: a space then 1 for dark, a space then 0 for light, and
    // two spaces for an unset cell (-1). Each row ends in a newline.
    assertEquals(" 1    \n   0  \n", m.toString());
  }
}
