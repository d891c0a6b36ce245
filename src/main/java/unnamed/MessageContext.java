package unnamed;

/**
 * The message id that a request and its replies share: a new one for a message to send, the one
 * from the header for a message received.
 */
public class MessageContext
{
	private final String id;

	public MessageContext()
	{
		this(UuidGenerator.generate());
	}

	public MessageContext(final String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public String toString()
	{
		return id;
	}
}
