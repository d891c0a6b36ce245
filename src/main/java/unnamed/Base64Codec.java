/*
 * Base64-encodes a byte range with one shared Base64Encoder. encodeToBytes returns the encoded
 * bytes, and encode passes those bytes through HtmlEntities.fromBytes to return a String.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class Base64Codec {
    private static final Encoder ENCODER;
    
    static {
        ENCODER = new Base64Encoder();
    }
    
    public static String encode(final byte[] data, final int off, final int length) {
        return HtmlEntities.fromBytes( encodeToBytes( data, off, length ));
    }
    
    public static byte[] encodeToBytes(final byte[] data, final int off, final int length) {
        // Presizes the buffer at four output bytes per started group of three input bytes: length
        // 5 gives (5 + 2) / 3 * 4 = 8.
        final int len = (length + (3 - 1)) / 3 * 4;
        final ByteArrayOutputStream ostream = new ByteArrayOutputStream( len );
        try {
            Base64Codec.ENCODER.encode( data, off, length, ostream );
        } catch (Exception e) {
            throw new CauseWrapperException("exception encoding base64 string: " + e.getMessage(), e);
        }
        return ostream.toByteArray();
    }
}
