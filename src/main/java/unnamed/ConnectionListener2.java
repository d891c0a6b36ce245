package unnamed;

public interface ConnectionListener2
{
	/**
	 * Return the answer name matching a pending secure write's message name, or null.
	 */
	String processMessage (final Connection connection, final Message message);
	void onConnectionStateChanged (final Connection connection, final ConnectionState2 state);
	void onWriteResult (final Connection connection, final WriteResult result);
}
