/*
 * Byte block whose computeBytes encodes a fixed literal through ByteCodec.
 */
package unnamed;

final class EmptyBytesSecond extends ByteBlock {

	EmptyBytesSecond( byte[] emptyBytes ) {
		super(emptyBytes);
	}

	@Override
	protected byte[] computeBytes() {
		return ByteCodec.toBytes( "" );
	}
}
