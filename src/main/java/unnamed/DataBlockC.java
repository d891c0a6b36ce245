package unnamed;

final class DataBlockC extends ByteBlock {

    DataBlockC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
