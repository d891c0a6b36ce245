/*
 * Response typed as the protocol name plus ".NotAuthorizedResponse"; it has no fields, so
 * readFields reads nothing.
 */
package unnamed;

public abstract class NotAuthorizedResponse extends Response
{
	protected NotAuthorizedResponse (final String name, final String protocolName, final MessageContext context, final MessageDirection direction)
	{
		super (name, protocolName + ".NotAuthorizedResponse", context, direction);
	}

	protected void readFields (final MessageReader reader)
	{
	}
}
