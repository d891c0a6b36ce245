package unnamed;

final class HandlerTableD {
    static final ByteCodec[] entries = new ByteCodec[]{
            new EmptyPayloadB(ByteCodec.decode("")),
            new EmptyPayloadC(ByteCodec.decode(""))
    };
}
