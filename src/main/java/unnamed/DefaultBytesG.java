package unnamed;

final class DefaultBytesG extends ByteBlock
{
    DefaultBytesG(final byte[] bytes)
    {
        super(bytes);
    }
    @Override
    protected byte[] computeBytes()
    {
        return ByteCodec.decode("");
    }
}
