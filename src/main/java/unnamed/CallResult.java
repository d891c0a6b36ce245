package unnamed;

/**
 * The result code that an alarm reset reports to the alarm server.
 */
public final class CallResult extends IdentityValue
{
	public CallResult(int id)
	{
		super(id);
	}

	public String toString()
	{
		return String.valueOf(id);
	}
}
