package unnamed;

final class EmptyPayloadB extends WeakBytesCache {
    EmptyPayloadB(byte[] raw) {
        super(raw);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
