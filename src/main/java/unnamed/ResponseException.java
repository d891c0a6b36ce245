package unnamed;

/**
 * A reply whose fields could not be read.
 */
public class ResponseException extends MessageParseException
{
	public ResponseException(final String protocol, final String type, final String id)
	{
		super("Could not decode reply " + protocol + "." + type + " " + id);
	}
}
