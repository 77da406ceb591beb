/*
 * Stores a grid of bytes addressed as (x, y), with rows indexed by y, so every access reads
 * matrix[y][x]. getMatrix returns the backing array itself, so callers such as MaskPenalty read it
 * directly and see later writes.
 */
package qrcode.matrix;

import java.util.Arrays;

/**
 * <p>Class which holds byte matrix</p>
 */
public final class ByteMatrix {

  public final byte[][] matrix;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    // Holds height rows of width bytes; every cell starts at 0.
    matrix = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void fill(byte value) {
        byte[] matrix[] = this.matrix;
      for (byte[] row : matrix) {
          Arrays.fill(row, value);
      }
  }

  public byte get(int x, int y) {
    return matrix[y][x];
  }

  public byte[][] getMatrix() {
    return matrix;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public void set(int x, int y, int value) {
    // Only the low 8 bits are kept, so 256 stores 0 and 255 reads back as -1.
    matrix[y][x] = (byte) value;
  }

  public void setBit(int x, int y, boolean bit) {
    matrix[y][x] = bit ? (byte) 1 : (byte) 0;
  }

  /**
   * @return string representation of object
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    byte[] matrix[] = this.matrix;
    int length = matrix.length;
      for (int i = 0; i < length; i++) {
          byte[] row =matrix[i];
          for (int j = 0; j < width; j++) {
              // Each cell prints as two characters, with any value other than 0 or 1 shown as
              // blanks; e.g. the row {1, 0, -1} prints " 1 0  ".
              switch (row[j]) {
                  case 0:
                      result.append(" 0");
                      break;
                  case 1:
                      result.append(" 1");
                      break;
                  default:
                      result.append("  ");
                      break;
              }
          }
          result.append('\n');
      }
    return result.toString();
  }
}
