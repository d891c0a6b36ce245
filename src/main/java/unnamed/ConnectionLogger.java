/*
 * Receives the session's diagnostic text, with an overload that also takes the exception being
 * reported.
 */
package unnamed;

public interface ConnectionLogger
{
	public void log(final String message);
	public void log(final String message, final Exception e);
}
