/*
 * A ByteBlock whose computed bytes come from ByteCodec encoding an empty string.
 */
package unnamed;

final class EmptyPayloadC extends ByteBlock {
    EmptyPayloadC(byte[] raw) {
        super(raw);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.encode("");
    }
}
