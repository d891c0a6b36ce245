package unnamed;

/**
 * Handlers only ever report Connection's CONNECTED and DISCONNECTED instances.
 */
public final class ConnectionState2 extends IdentityValue
{
	public ConnectionState2 (int id)
	{
		super (id);
	}
}
