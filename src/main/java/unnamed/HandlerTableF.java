package unnamed;

final class HandlerTableF {
    static final ByteCodec[] entries = new ByteCodec[]{
            new EmptyStringBytesProviderThree(ByteCodec.decode("")),
            new ByteChunkSourceTwo(ByteCodec.decode(""))
    };
}
