package unnamed;

/**
 * Message text that could not be read.
 */
public class MessageParseException extends RuntimeException
{
	public MessageParseException(final String message)
	{
		super(message);
	}
}
