package unnamed;

final class HandlerTableD {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecE(ByteCodec.decode("")),
            new StringCodecF(ByteCodec.decode(""))
    };
}
