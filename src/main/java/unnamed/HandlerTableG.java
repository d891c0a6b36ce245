package unnamed;

final class HandlerTableG {
    static final ByteCodec[] entries = new ByteCodec[]{
            new ByteChunkSourceThree(ByteCodec.decode("")),
            new EmptyBytesFirst(ByteCodec.decode(""))
    };
}
