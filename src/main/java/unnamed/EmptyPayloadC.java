package unnamed;

final class EmptyPayloadC extends WeakBytesCache {
    EmptyPayloadC(byte[] raw) {
        super(raw);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
