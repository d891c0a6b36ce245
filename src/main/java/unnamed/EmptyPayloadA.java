package unnamed;

final class EmptyPayloadA extends WeakBytesCache {
    EmptyPayloadA(byte[] raw) {
        super(raw);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
