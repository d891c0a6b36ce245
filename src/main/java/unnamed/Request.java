package unnamed;

/**
 * A message of the alarm server protocols: interface (protocol), name (type), context (message id)
 * and direction, and the fields that readFields visits.
 */
public abstract class Request
{
	protected MessageContext context;
	private final String protocol;
	private final String type;
	private final MessageDirection direction;

	protected Request(final String protocol, final String type, final MessageContext context, final MessageDirection direction)
	{
		this.protocol = protocol;
		this.type = type;
		this.context = context;
		this.direction = direction;
	}

	public String getInterface()
	{
		return protocol;
	}

	public String getMessageName()
	{
		return type;
	}

	public String getMessageId()
	{
		return context.getId();
	}

	public MessageDirection getDirection()
	{
		return direction;
	}

	/**
	 * The type up to its first '.': "Register.OKResponse" gives "Register".
	 */
	public String getMessageType()
	{
		int dot = type.indexOf('.');
		return dot < 0 ? type : type.substring(0, dot);
	}

	protected abstract void readFields(final MessageReader reader);

	public void decode(final MessagePayload payload)
	{
		readFields(payload);
	}

	public void writeTo(final MessageWriter writer)
	{
		writer.writeHeader(protocol, type, getMessageId());
		readFields(writer);
	}

	public Response accept(final MessageVisitor handler)
	{
		return null;
	}

	public Response handle(final PersonalAlarmRequestHandler handler)
	{
		return null;
	}
}
