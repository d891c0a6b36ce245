/*
 * A ByteBlock variant whose computed bytes come from ByteCodec.toBytes on a constant string.
 */
package unnamed;

final class ByteChunkSourceOne extends ByteBlock {

    ByteChunkSourceOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
