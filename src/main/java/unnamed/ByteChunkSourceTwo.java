/*
 * A ByteBlock subclass that passes its constructor bytes upward and computes bytes from a constant
 * string.
 */
package unnamed;

final class ByteChunkSourceTwo extends ByteBlock {
    ByteChunkSourceTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
