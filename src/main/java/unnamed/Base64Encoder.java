/*
 * Encodes bytes as standard Base64 and writes each output character straight to an OutputStream,
 * through the Encoder interface. Each full group of three input bytes becomes four characters from
 * ALPHABET. A trailing one or two bytes become two or three characters, padded with PADDING to
 * four. The constructor also fills decodeTable, the reverse mapping from character byte to six-bit
 * value.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoder implementation.
 */
public class Base64Encoder
        implements Encoder {

    protected final byte[] ALPHABET = {(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
            (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
            (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c',
            (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k',
            (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
            (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
            (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8',
            (byte) '9', (byte) '+', (byte) '/' };
    protected byte PADDING = (byte) '=';
    /**
     * Indexed by character byte; 128 entries cover every ALPHABET byte, since each of them is
     * ASCII.
     */
    protected final byte[] decodeTable = new byte[128];

    /**
     * Default constructor.
     */
    public Base64Encoder() {
        initDecodeTable();
    }

    /**
     * Encodes a chunk of data.
     *
     * @return Bytes required to hold the encoded form of <i>length</i> bytes
     * @param data Source array
     * @param length Number of bytes to consider
     * @param offset Offset into array
     * @param out Stream to write to
     */
    @Override
    public int encode(byte[] data, int offset, int length, OutputStream out)
            throws IOException {

        int index, expectedEncodingBytes, s1;
        int c1, c2, c3;
        int mainBlocksLength = length;

        // s1 is the count of leftover bytes (0, 1 or 2), and mainBlocksLength is the largest
        // multiple of three not above length; for length 5, s1 is 2 and mainBlocksLength is 3.
        s1 = (length % 3);

        if (s1 != 0) {
            mainBlocksLength = length - s1;
        }

        for (index = offset; index < offset + mainBlocksLength;
                index += 3) {
            c1 = data[index] & 0xFF;
            c2 = data[index + 1] & 0xFF;
            c3 = data[index + 2] & 0xFF;

            // The 24 bits of c1, c2 and c3 are cut into four 6-bit indices; the bytes 77, 97, 110
            // give 19, 22, 5, 46, which is "TWFu".
            out.write(ALPHABET[(c1 >>> 2) & 0x3F]);
            out.write(ALPHABET[((c1 << 4) | (c2 >>> 4)) & 0x3F]);
            out.write(ALPHABET[((c2 << 2) | (c3 >>> 6)) & 0x3F]);
            out.write(ALPHABET[c3 & 0x3F]);
        }

        /* remaining bytes */

        switch (s1) {
        case 1:
            c1 = data[offset + mainBlocksLength] & 0xFF;

            out.write(ALPHABET[(c1 >>> 2) & 0x3F]);
            // The low two bits of c1 become the top of the second index, followed by four zero
            // bits.
            out.write(ALPHABET[(c1 << 4) & 0x3F]);
            out.write(PADDING);
            out.write(PADDING);
            break;
        case 2:
            c1 = data[offset + mainBlocksLength] & 0xFF;
            c2 = data[offset + mainBlocksLength + 1] & 0xFF;

            out.write(ALPHABET[(c1 >>> 2) & 0x3F]);
            out.write(ALPHABET[((c1 << 4) | (c2 >>> 4)) & 0x3F]);
            out.write(ALPHABET[(c2 << 2) & 0x3F]);
            out.write(PADDING);
            break;
        }

        // The count is computed, not tallied: 4 per full group plus 4 for a padded tail, so length
        // 5 returns 8 and length 0 returns 0.
        expectedEncodingBytes = (s1 != 0 ? 4 : 0) + (mainBlocksLength / 3 * 4);

        return expectedEncodingBytes;
    }

    protected void initDecodeTable() {
        int i;

        for (i = 0; i < decodeTable.length; i++) {
            // -1 marks bytes that are not Base64 characters; the second loop then overwrites the
            // 64 alphabet entries with their index.
            decodeTable[i] = (byte) -1;
        }

        for (i = 0; i < ALPHABET.length; i++) {
            decodeTable[ALPHABET[i]] = (byte) i;
        }
    }
}
