package unnamed;

final class HandlerTableA {
    static final ByteCodec[] entries = new ByteCodec[]{
            new DefaultBytesF(ByteCodec.decode("")),
            new DefaultBytesG(ByteCodec.decode(""))
    };
}
