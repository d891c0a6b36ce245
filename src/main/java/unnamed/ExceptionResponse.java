/*
 * Response for a reported remote exception, typed as the protocol name plus ".ExceptionResponse",
 * that reads the exception name and message text from the payload.
 */
package unnamed;

public abstract class ExceptionResponse extends Response
{
	private String exceptionName;
	private String messageText;

	protected ExceptionResponse (final String name, final String protocolName, final MessageContext context, final MessageDirection direction)
	{
		super (name, protocolName + ".ExceptionResponse", context, direction);
	}

	/**
	 * The current field values are passed as the defaults, so they are null on a first read.
	 */
	protected void readFields (final MessageReader reader)
	{
		exceptionName = reader.getString ("ExceptionName", exceptionName);
		messageText = reader.getString ("MessageText", messageText);
	}
}
