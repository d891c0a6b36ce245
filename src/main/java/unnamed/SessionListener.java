/*
 * Callbacks from a Connection; processMessage returns the answer name a message completes, or
 * null, and the worker compares it with the secure write it is waiting on.
 */
package unnamed;

public interface SessionListener
{
	String processMessage (final Connection connection, final Message message);
	void onConnectionStateChanged (final Connection connection, final SessionState state);
	void onWriteResult (final Connection connection, final WriteResult result);
}
