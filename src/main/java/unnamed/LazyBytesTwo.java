/*
 * ByteBlock subclass; computeBytes regenerates bytes when getBytes finds the weak reference
 * cleared.
 */
package unnamed;

final class LazyBytesTwo extends ByteBlock {
    LazyBytesTwo(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
