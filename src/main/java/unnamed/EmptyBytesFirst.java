package unnamed;

final class EmptyBytesFirst extends WeakBytesCache {

	EmptyBytesFirst( byte[] emptyBytes ) {
		super(emptyBytes);
	}

	@Override
	protected byte[] computeBytes() {
		return ByteCodec.toBytes( "" );
	}
}
