/*
 * Decodes a byte buffer into a Vector of items, and produces signed bytes from name, reference and
 * data strings.
 */
package unnamed;

import java.util.Vector;

public interface MessageCodec
{
	Vector decode(final byte[] data, final int size);
	byte[] sign(final String name, final String ref, final String data);
}
