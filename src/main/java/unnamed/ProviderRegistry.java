package unnamed;

final class ProviderRegistry {
    final static ByteCodec[] defaultProviders = {
        new ByteSourceFactory(ByteCodec.toBytes(""))};
}
