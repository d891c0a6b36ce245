/*
 * Factory registered in SessionFactory under transport id 1; each TcpSession it creates starts its
 * own reader thread.
 */
package unnamed;

public final class TcpSessionFactory extends SessionFactory
{
	public TcpSessionFactory()
	{
	}

	public final Connection createSession (final Endpoint endpoint, final MessageFactory protocol)
	{
		return new TcpSession(endpoint, protocol);
	}
}
