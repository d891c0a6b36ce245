package unnamed;

final class HandlerTableE {
    static final ByteCodec[] entries = new ByteCodec[]{
            new StringCodecG(ByteCodec.decode("")),
            new StringCodecH(ByteCodec.decode(""))
    };
}
