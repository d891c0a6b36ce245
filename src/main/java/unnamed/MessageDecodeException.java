package unnamed;

/**
 * A message whose fields could not be read.
 */
public class MessageDecodeException extends MessageParseException
{
	public MessageDecodeException(final Request request)
	{
		super("Could not decode " + request.getInterface() + "." + request.getMessageName());
	}
}
