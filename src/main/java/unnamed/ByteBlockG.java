/*
 * ByteBlock subclass whose computeBytes returns ByteCodec.fromString of a constant literal, never
 * reading the constructor's bytes.
 */
package unnamed;

final class ByteBlockG extends ByteBlock {

    ByteBlockG(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.fromString("");
    }
}
