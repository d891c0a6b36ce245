/*
 * Endpoint built from a host alone, so its port is 0.
 */
package unnamed;

public final class HostOnlyEndpoint extends Endpoint
{
	public HostOnlyEndpoint(final String host)
	{
		super(host);
	}
}
