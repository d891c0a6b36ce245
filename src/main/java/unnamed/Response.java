package unnamed;

/**
 * A reply; it is sent without waiting for an answer.
 */
public abstract class Response extends Request
{
	protected Response(final String protocol, final String type, final MessageContext context, final MessageDirection direction)
	{
		super(protocol, type, context, direction);
	}
}
