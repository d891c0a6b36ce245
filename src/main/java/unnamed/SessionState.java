/*
 * Connection state value; Connection defines the two instances and compares them by reference.
 */
package unnamed;

public final class SessionState extends IdentityValue
{
	public SessionState (int id)
	{
		super (id);
	}
}
