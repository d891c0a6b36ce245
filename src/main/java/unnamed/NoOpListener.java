/*
 * Default listener installed by Connection; it returns null from processMessage, so no message
 * ever completes a waiting secure write.
 */
package unnamed;

final class NoOpListener implements SessionListener
{
	public String processMessage(Connection connection, Message message)
	{
		return null;
	}

	public void onConnectionStateChanged(Connection connection, SessionState state)
	{
	}

	public void onWriteResult(Connection connection, WriteResult result)
	{
	}
}
