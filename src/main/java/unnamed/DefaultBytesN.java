package unnamed;

final class DefaultBytesN extends ByteBlock
{
    DefaultBytesN(final byte[] bytes)
    {
        super(bytes);
    }
    @Override
    protected byte[] computeBytes()
    {
        return ByteCodec.decode("");
    }
}
