package unnamed;

final class HandlerTableC {
    static final ByteCodec[] entries = new ByteCodec[]{
            new DefaultBytesN(ByteCodec.decode("")),
            new EmptyPayloadA(ByteCodec.decode(""))
    };
}
