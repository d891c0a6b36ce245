/*
 * ByteBlock subclass whose computeBytes returns ByteCodec.fromString of a constant literal, never
 * reading the constructor's bytes.
 */
package unnamed;

final class ByteBlockF extends ByteBlock {

    ByteBlockF(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.fromString("");
    }
}
