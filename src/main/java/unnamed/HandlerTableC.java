package unnamed;

final class HandlerTableC {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecC(ByteCodec.decode("")),
            new StringCodecD(ByteCodec.decode(""))
    };
}
