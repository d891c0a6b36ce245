package unnamed;

final class HandlerTableG {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecK(ByteCodec.decode("")),
            new StringCodecL(ByteCodec.decode(""))
    };
}
