package unnamed;

final class DefaultBytesF extends ByteBlock
{
    DefaultBytesF(final byte[] bytes)
    {
        super(bytes);
    }
    @Override
    protected byte[] computeBytes()
    {
        return ByteCodec.decode("");
    }
}
