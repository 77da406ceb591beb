package qrcode.matrix;

/**
 * <p>Holder for a pair of byte arrays.</p>
 */
public final class BytePair {

  public final byte[] first;
  public final byte[] second;

  /**
   * Stores both arrays as given, with no copy and no null check.
   */
  public BytePair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

  public byte[] getFirst() {
    return first;
  }

  public byte[] getSecond() {
    return second;
  }

}
