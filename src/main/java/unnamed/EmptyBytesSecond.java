package unnamed;

final class EmptyBytesSecond extends WeakBytesCache {

	EmptyBytesSecond( byte[] emptyBytes ) {
		super(emptyBytes);
	}

	@Override
	protected byte[] computeBytes() {
		return ByteCodec.toBytes( "" );
	}
}
