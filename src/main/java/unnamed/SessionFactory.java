/*
 * Registry that maps transport ids 1, 2 and 3 to the TCP, UDP and HTTP factories, built once when
 * the class loads. forType looks up the TransportType's id and returns null for any other id.
 */
package unnamed;

import java.util.Hashtable;

public abstract class SessionFactory
{
	// keyed by transport type id
	private static final Hashtable factories;
	
	static
	{
		factories = new Hashtable(3);
		factories.put(1, new TcpSessionFactory());
		factories.put(2, new UdpSessionFactory());
		factories.put(3, new HttpSessionFactory());
	}
	
	protected SessionFactory()
	{
	}

	public static SessionFactory forType(final TransportType transportType)
	{
		return (SessionFactory) factories.get(transportType.getId());
	}
	
	public abstract Connection createSession(final Endpoint endpoint, final MessageFactory messageFactory);
}
