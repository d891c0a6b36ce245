/*
 * Provides a ByteBlock whose computeBytes result comes from ByteCodec.toBytes on a fixed literal,
 * never from the constructor array.
 */
package unnamed;

final class DefaultStubBytes extends ByteBlock {
    DefaultStubBytes(final byte[] bs) {
        super((bs));
    }

    @Override protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
