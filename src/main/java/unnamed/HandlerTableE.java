package unnamed;

final class HandlerTableE {
    static final ByteCodec[] entries = new ByteCodec[]{
            new EmptyStringBytesProvider(ByteCodec.decode("")),
            new EmptyStringBytesProviderTwo(ByteCodec.decode(""))
    };
}
