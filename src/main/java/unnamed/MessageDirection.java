/*
 * Direction value limited to 0, shown as ToServer, and 1, shown as ToDevice; the constructor
 * rejects any other id with IllegalArgumentException.
 */
package unnamed;

public final class MessageDirection extends IdentityValue
{
	public MessageDirection (int value)
	{
		super (value);

		if (value < 0 || value >= 2) 
		{
			throw new IllegalArgumentException ("Unsupported enum " + value);
		}
	}

	public String toString ()
	{
		String result;

		switch (id)
		{
			case 0:	result = "ToServer"; break;
			case 1:	result = "ToDevice"; break;
			default: throw new IllegalArgumentException ();
		}
		
		return result;
	}
}
