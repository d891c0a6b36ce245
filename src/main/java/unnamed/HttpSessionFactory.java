/*
 * Factory registered in SessionFactory under transport id 3; it creates HttpSession instances.
 */
package unnamed;

public final class HttpSessionFactory extends SessionFactory
{
	public HttpSessionFactory()
	{
	}

	public final Connection createSession(final Endpoint endpoint, final MessageFactory protocol)
	{
		return new HttpSession(endpoint, protocol);
	}
}
