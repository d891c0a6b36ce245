package unnamed;

import java.nio.charset.Charset;

/**
 * Base of the byte tables: holds the bytes it was built with. The static helpers pass the text's
 * UTF-8 bytes through unchanged; they decode nothing.
 */
abstract class ByteCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] bytes;

    ByteCodec(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    static byte[] fromString(String text) {
        return text.getBytes(UTF8);
    }

    static byte[] toBytes(String text) {
        return fromString(text);
    }

    static byte[] decode(String text) {
        return fromString(text);
    }

    static byte[] encode(String text) {
        return fromString(text);
    }
}
