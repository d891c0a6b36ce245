package unnamed;

/**
 * A header that names no known message.
 */
public class UnknownMessageException extends Exception
{
	public UnknownMessageException(final String protocol, final String type, final String id)
	{
		super("Unknown message " + protocol + "|" + type + "|" + id);
	}
}
