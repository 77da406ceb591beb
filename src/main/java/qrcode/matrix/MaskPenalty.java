/*
 * Computes penalty scores for a QR-style grid of 0/1 cells, with one method per rule: runs of
 * equal cells (totalPenalty, which scans rows and then columns), solid 2x2 blocks, finder-like
 * patterns and the dark/light balance. Each scorer reads the ByteMatrix array directly. isMasked
 * decides whether mask pattern 0–7 applies to a cell. The two range helpers test the white flanks
 * needed by countFinderPatterns.
 */
package qrcode.matrix;

/**
 * <p>Helper class for mask penalty score calculation</p>
 */
public final class MaskPenalty {

  /**
   * @param matrix of point values
   * @return penalty for runs of five or more equal values in rows and columns
   */
  public static int totalPenalty(ByteMatrix matrix) {
    return countRuns(matrix, true) + countRuns(matrix, false);
  }

  public static int countRuns(ByteMatrix matrix, boolean isHorizontal) {

    // For rows, outer walks y and inner walks x; for columns they swap, so one loop serves both
    // directions.
    final int outer = (isHorizontal ? matrix.getHeight() : matrix.getWidth());
    final int inner = (isHorizontal ? matrix.getWidth() : matrix.getHeight());

    byte[][] bitMatrix = matrix.getMatrix();
    int sum = 0;

    for (int i = 0; i < outer; i++) {
      byte aBit = -1; // Neither black nor white
      int run = 0;

      for (int j = 0; j < inner; j++) {
        byte bit = isHorizontal ? bitMatrix[i][j] : bitMatrix[j][i];
        if (bit == aBit) {
          run++;
        } else {
          if (run >= 5) {
            // A run of n ≥ 5 equal cells scores n - 2; e.g. six cells give 6 - 5 + 3 = 4.
            sum += run - 5 + 3;
          }
          run = 1;
          aBit = bit;
        }
      }
      // A run that reaches the end of a line is scored here, since no differing cell follows to
      // trigger the check above.
      if (run >= 5) {
        sum += run - 5 + 3;
      }
    }
    return sum;
  }

  public static int countBlocks(ByteMatrix matrix) {
    byte[][] array = matrix.getMatrix();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    // Count multiple of 2x2 blocks of the same color.
    int sum = 0;
    // Stopping one short of each edge keeps x + 1 and y + 1 in bounds. Overlapping squares each
    // count, so a solid 3x3 area gives 4 blocks and scores 12.
    for (int y = 0; y < height - 1; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width - 1; x++) {
        byte value = arrayY[x];
        if (value == arrayY[x + 1] && value == array[y + 1][x] &&
            value == array[y + 1][x + 1]) {
          sum++;
        }
      }
    }
    return 3 * sum;
  }

  public static int countFinderPatterns(ByteMatrix matrix) {
    // Tries to find [1 0 1 1 1 0 1 0 0 0 0] or [0 0 0 0 1 0 1 1 1 0 1]
    byte[][] array = matrix.getMatrix();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    int sum = 0;

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // x + 6 < width keeps the 7-cell pattern in bounds. Only one four-cell white flank is
        // needed, and off-grid cells count as white; e.g. at x = 0 the range -4..0 clips to empty
        // and passes.
        if (x + 6 < width && array[y][x] == 1 && array[y][x + 1] == 0 && array[y][x + 2] == 1 && array[y][x + 3] == 1 &&
            array[y][x + 4] == 1 && array[y][x + 5] == 0 && array[y][x + 6] == 1 &&
            (isWhiteRange(array[y], x - 4, x) || isWhiteRange(array[y], x + 7, x + 11))) {
          sum++;
        }
        if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 &&
            array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 &&
            (isWhiteColumnRange(array,x,y - 4, y) || isWhiteColumnRange(array,x,y + 7, y + 11) )) {
          sum++;
        }
      }
    }
    return sum * 40;
  }

  public static int balancePenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getMatrix();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    int blackCount = 0;

    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          blackCount++;
        }
      }
    }
    // Scores 10 per whole 5% step away from half dark; e.g. 25 dark cells of 100 give |50 - 100| *
    // 10 / 100 = 5, so 50. Integer division makes any share strictly between 45% and 55% score 0.
    return Math.abs(2 * blackCount - matrix.getHeight() * matrix.getWidth()) * 10 / (matrix.getHeight() * matrix.getWidth()) *
           10;
  }

  public static boolean isMasked(int maskPattern, int x, int y) {
    switch (maskPattern) {
      case 0:
        return ((y + x) & 0x01) == 0;
      case 1:
        return (y & 0x01) == 0;
      case 2:
        return x % 3 == 0;
      case 3:
        return (y + x) % 3 == 0;
      case 4:
        // Precedence makes this (y / 2 + x / 3) & 1; e.g. x = 3, y = 2 gives 1 + 1 = 2, which is
        // even, so the cell is masked.
        return (y / 2 + x / 3 & 0x01) == 0;
      case 5:
        int temp = y * x;
        // Both terms must be 0, so a cell is masked only when x * y is a multiple of 6; e.g. x =
        // 2, y = 3 is masked.
        return (temp & 0x01) + temp % 3 == 0;
      case 6:
        temp = y * x;
        return ((temp & 0x01) + temp % 3 & 0x01) == 0;
      case 7:
        temp = y * x;
        return ((temp % 3 + (y + x & 0x01)) & 0x01) == 0;
      default:
        // Values outside 0–7 throw rather than count as unmasked.
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
  }

  public static boolean isWhiteRange(byte[] arrayY, int from, int to) {
    // Clipping to the row means an off-grid part of the range is skipped, and an empty range
    // returns true.
    int start = Math.max(from, 0);
    int end = Math.min(to, arrayY.length);
    for (int i = start; i < end; i++) {
      if (arrayY[i] == 1) {
        return false;
      }
    }
    return true;
  }

  public static boolean isWhiteColumnRange(byte[][] matrix, int column, int from, int to) {
    int start = Math.max(from, 0);
    // from and to are y values clipped to the row count; column itself is not clipped, so it must
    // be a valid index.
    int end = Math.min(to, matrix.length);
    for (int i = start; i < end; i++) {
      if (matrix[i][column] == 1) {
        return false;
      }
    }
    return true;
  }
}
