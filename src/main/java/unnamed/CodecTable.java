package unnamed;

final class CodecTable
{
    static final ByteCodec[] handlers;
    static
    {
        handlers = new ByteCodec[] { new DataBlockA(ByteCodec.decode("")) };
    }
}
