/*
 * A ByteBlock whose computeBytes converts a constant string through ByteCodec.toBytes.
 */
package unnamed;

final class ByteChunkSourceThree extends ByteBlock {
    ByteChunkSourceThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
