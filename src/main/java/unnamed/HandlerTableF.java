package unnamed;

final class HandlerTableF {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecI(ByteCodec.decode("")),
            new StringCodecJ(ByteCodec.decode(""))
    };
}
