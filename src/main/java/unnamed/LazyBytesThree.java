/*
 * ByteBlock subclass; computeBytes rebuilds its bytes each time the weak cache is empty.
 */
package unnamed;

final class LazyBytesThree extends ByteBlock {
    LazyBytesThree(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
