package unnamed;

final class DataBlockB extends ByteBlock {

    DataBlockB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
