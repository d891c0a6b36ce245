/*
 * Host and port pair that tells a session where to connect; the one-argument constructor sets the
 * port to 0.
 */
package unnamed;

public abstract class Endpoint
{
	private String host;
	private int port;
	
	protected Endpoint(final String host)
	{
		this(host, 0);
	}

	protected Endpoint(final String host, final int port)
	{
		this.host = host;
		this.port = port;
	}
	
	public final String getHost()
	{
		return host;
	}
	
	public final int getPort()
	{
		return port;
	}

	/**
	 * Equal when both host strings and both ports match; a null host throws NullPointerException
	 * unless both references are the same object.
	 */
	public boolean equals(Object o)
	{
		boolean isEqual = true;

		if (this != o)
		{
			if (!(o instanceof Endpoint))
			{
				isEqual = false;
			}
			else
			{
				Endpoint that = (Endpoint) o;

				if (!host.equals(that.host))
				{
					isEqual = false;
				}
				else if (port != that.port)
				{
					isEqual = false;
				}
			}
		}
		
		return isEqual;
	}
	
	/**
	 * Throws on every call, so endpoints cannot be used as keys in hash-based collections.
	 */
	public int hashCode()
	{
		throw new RuntimeException("Hashcode not implemented");
	}
}
