package unnamed;

final class HandlerTableA {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecA(ByteCodec.decode("")),
            new StringCodecB(ByteCodec.decode(""))
    };
}
