/*
 * Transport id whose value SessionFactory.forType uses as the key to choose a session factory.
 */
package unnamed;

public final class TransportType extends IdentityValue
{
	public TransportType(int id)
	{
		super(id);
	}
}
