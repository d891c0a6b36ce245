package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface implemented by encoder classes.
 */
public interface Encoder {

    /**
     * Writes encoded representation of original to supplied stream.
     *
     * @param original data to encode
     * @param offset   offset to start encoding at
     * @param length   number of bytes from offset to encode
     * @param out      stream to write to
     * @return number of encoded bytes written to out
     * @throws IOException if writing to the stream fails
     */
    int encode(byte[] original, int offset, int length, OutputStream out)
            throws IOException;
}
