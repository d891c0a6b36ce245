/*
 * Provides a ByteBlock whose computeBytes result comes from ByteCodec.toBytes on a fixed literal,
 * never from the constructor array.
 */
package unnamed;

final class PlaceholderBytes extends ByteBlock {
    PlaceholderBytes(final byte[] bs) {
        super((bs));
    }

    @Override protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
