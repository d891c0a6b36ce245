package unnamed;

final class ProviderListC {

    static final ByteCodec[] providers = {
            new ProviderD(ByteCodec.fromString(""))
    };
}
