package unnamed;

/**
 * A field that could not be read as its type.
 */
public class MessageParameterException extends RuntimeException
{
	public MessageParameterException(final String name)
	{
		super("Bad value for field " + name);
	}
}
