/*
 * Factory registered in SessionFactory under transport id 2; each UdpSession it creates opens its
 * own DatagramSocket.
 */
package unnamed;

public final class UdpSessionFactory extends SessionFactory
{
	public UdpSessionFactory()
	{
	}

	public final Connection createSession(final Endpoint endpoint, final MessageFactory protocol)
	{
		return new UdpSession(endpoint, protocol);
	}
}
