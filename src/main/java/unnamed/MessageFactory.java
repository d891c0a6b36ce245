/*
 * Protocol-specific source of messages: parseMessages turns received bytes into a Vector of
 * Message objects, which Connection.onDataReceived iterates and casts. The createMessage overloads
 * and createEvent build outgoing messages from a protocol name plus text fields, sender key,
 * reference, alarm reason, call result or timestamps.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public abstract class MessageFactory
{
	public abstract String getProtocolName ();
	
	/**
	 * length counts the valid bytes at the start of data; SocketReader passes its reused 256-byte
	 * buffer with the byte count of a single read.
	 */
	protected abstract Vector parseMessages (final byte[] data, final int length);

	public abstract Message createMessage (final String protocolName, final String message, final String fields, final String senderKey, final String reference, final Vector encodedFields);
	public abstract Message createMessage (final String protocolName, final Vector encodedFields);
	public abstract Message createMessage (final String protocolName, final String message, final AlarmReason alarmReason);
	public abstract Message createMessage (final String protocolName, final String message, final CallResult result);
	public abstract Message createMessage (final String protocolName, final String senderKey, final String reference, final String fields, final Date reportedAt);
	public abstract Message createMessage (final String protocolName, final String senderKey, final String reference, final String fields, final Date reportedAt, final Date measuredAt);
	public abstract Message createEvent (final String protocolName, final String fields, final AlarmReason alarmReason);
}
