package unnamed;

final class ProviderListH {

    static final ByteCodec[] providers = {
            new BytesChunkA(ByteCodec.fromString("")),
            new BytesChunkB(ByteCodec.fromString(""))
    };
}
