/*
 * ByteBlock subclass whose computeBytes returns ByteCodec.fromString of a constant literal, never
 * reading the constructor's bytes.
 */
package unnamed;

final class ByteBlockB extends ByteBlock {

    ByteBlockB(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.fromString("");
    }
}
