package unnamed;

/**
 * A message queued on a Connection, with its attempts and the time to wait for its answer.
 */
final class WriteRequest extends Token
{
	private final Message message;
	private final int maxAttempts;
	private final int timeout;
	private int attempt = 0;

	WriteRequest(final Message message, final int maxAttempts, final int timeout)
	{
		this.message = message;
		this.maxAttempts = maxAttempts;
		this.timeout = timeout;
	}

	public Message getMessage()
	{
		return message;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public int getAttempt()
	{
		return attempt;
	}

	public void setAttempt(final int attempt)
	{
		this.attempt = attempt;
	}

	public int getMaxAttempts()
	{
		return maxAttempts;
	}
}
