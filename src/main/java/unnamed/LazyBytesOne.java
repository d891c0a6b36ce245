/*
 * ByteBlock subclass; computeBytes supplies fresh bytes whenever getBytes finds no cached copy.
 */
package unnamed;

final class LazyBytesOne extends ByteBlock {
    LazyBytesOne(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
    }
}
