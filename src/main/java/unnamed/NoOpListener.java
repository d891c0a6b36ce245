package unnamed;

final class NoOpListener implements ConnectionListener2
{
	public String processMessage(Connection connection, Message message)
	{
		// Returning null means no secure write is ever released early by an answer.
		return null;
	}

	public void onConnectionStateChanged(Connection connection, ConnectionState2 state)
	{
	}

	public void onWriteResult(Connection connection, WriteResult result)
	{
	}
}
