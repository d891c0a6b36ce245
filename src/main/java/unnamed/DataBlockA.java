package unnamed;

final class DataBlockA extends ByteBlock {

    DataBlockA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
