package unnamed;

final class EmptyStringBytesProviderTwo extends ByteBlock {
	EmptyStringBytesProviderTwo(final byte[] bytes) {
		super(bytes);
	} // of constructor

	/**
	 * Compute the underlying byte block via the Unnamed Package's Byte Codec.
	 *
	 * @return The encoded bytes of the empty string, {@code ""}.
	 */
	@Override
	protected byte[] computeBytes() {
		return ByteCodec.encode("");
	} // of computeBytes
} // of class EmptyStringBytesProviderTwo
