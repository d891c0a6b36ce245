package unnamed;

final class EmptyStringBytesProviderThree extends ByteBlock {
	EmptyStringBytesProviderThree(final byte[] bytes) {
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
} // of class EmptyStringBytesProviderThree
