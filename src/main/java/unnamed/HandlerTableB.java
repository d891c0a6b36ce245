package unnamed;

final class HandlerTableB {
    static final ByteCodec[] entries = new ByteCodec[]{
            new DataBlockB(ByteCodec.decode("")),
            new DataBlockC(ByteCodec.decode(""))
    };
}
