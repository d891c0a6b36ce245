package unnamed;

/**
 * A field entry of an unknown type.
 */
public class MessageFormatException extends RuntimeException
{
	public MessageFormatException(final String type)
	{
		super("Unknown field type " + type);
	}
}
