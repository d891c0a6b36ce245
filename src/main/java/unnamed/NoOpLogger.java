/*
 * Default logger installed by Connection; it discards every message and exception.
 */
package unnamed;

final class NoOpLogger implements ConnectionLogger
{
	public void log(String message)
	{
	}

	public void log(String message, Exception e)
	{
	}
}
