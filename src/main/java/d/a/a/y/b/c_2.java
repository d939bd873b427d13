package d.a.a.y.b;

import d.a.a.d_2;
import d.a.a.h;
import d.a.a.w.n.e_2;

import java.util.Map;

public final class c_2 {

  private final d.a.a.w.n.c_2 a;

  public c_2() {
    a = new d.a.a.w.n.c_2(d.a.a.w.n.a_2.o);
  }

  /**
   * <p>Decodes the codewords read from the given bit matrix, correcting errors first.</p>
   *
   * @param image bit matrix holding the Barcode modules
   * @param hints decoding hints; not used here
   * @return text and bytes encoded within the Barcode image
   * @throws h if the Barcode cannot be decoded
   * @throws d_2 if error correction on the data fails
   */
  public d.a.a.w.e_2 a(d.a.a.w.b_2 image,
                       Map<d.a.a.e_2,?> hints) throws d_2, h {
    a_2 parser = new a_2(image);

    byte[] codewords = parser.a();

    a(codewords, 0, 10, 10, 0);
    int symbolSequence = codewords[0] & 0x0F;
    int dataLength;
    switch (symbolSequence) {
      case 5:
        a(codewords, 20, 68, 56, 1);
        a(codewords, 20, 68, 56, 2);
        dataLength = 78;
        break;
      case 4:
      case 3:
      case 2:
        a(codewords, 20, 84, 40, 1);
        a(codewords, 20, 84, 40, 2);
        dataLength = 94;
        break;
      default:
        throw h.a();
    }
    byte[] dataCodewords = new byte[dataLength];
    System.arraycopy(codewords, 0, dataCodewords, 0, 10);
    System.arraycopy(codewords, 20, dataCodewords, 10, dataCodewords.length - 10);
    return b_2.a(dataCodewords, symbolSequence);
  }

  private void a(byte[] codewordBytes,
                 int start,
                 int dataCodewords,
                 int ecCodewords,
                 int mode) throws d_2 {
    int codewords = dataCodewords + ecCodewords;

    // First read into an array of ints
    int divisor = mode == 0 ? 1 : 2;
    int[] codewordsInts = new int[codewords / divisor];
    for (int i = 0; i < codewords; i++) {
      if ((mode == 0) || (i % 2 == mode - 1)) {
        codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
      }
    }
    try {
      a.a(codewordsInts, ecCodewords / divisor);
    } catch (e_2 ignored) {
      throw d_2.a();
    }

    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < dataCodewords; i++) {
      if ((mode == 0) || (i % 2 == mode - 1)) {
        codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
      }
    }

  }

}
