/*
 * Byte block whose computeBytes encodes a fixed literal through ByteCodec.
 */
package unnamed;

final class EmptyBytesFirst extends ByteBlock {

	EmptyBytesFirst( byte[] emptyBytes ) {
		super(emptyBytes);
	}

	@Override
	protected byte[] computeBytes() {
		return ByteCodec.toBytes( "" );
	}
}
