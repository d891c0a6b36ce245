/*
 * MessageFactory that maps each createMessage overload to one protocol request object. Each
 * request is passed through a private createMessage, which logs its header fields and wraps it in
 * a signed PersonalAlarmingMessageData using the codec given at construction. Incoming bytes are
 * split into messages by the same codec, and the protocol name is PersonalAlarmMessageFactory's
 * version string.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public final class PersonalAlarmingMessageDataFactory extends MessageFactory {

	private MessageCodec codec;
	
	public PersonalAlarmingMessageDataFactory(MessageCodec codec) {
		this.codec = codec;
	}

	/**
	 * Every public overload and createEvent ends here, so this is the single place where requests
	 * become signed messages.
	 */
	private Message createMessage(String sessionId, Request ms) {
        RuntimeController.getInstance().debug("PersonalAlarmingMessageDataFactory", String.format("Creating message. Interface: %s, Direction: %s, MessageType: %s, MessageName: %s, MessageId: %s", ms.getInterface(), ms.getDirection(), ms.getMessageType(), ms.getMessageName(), ms.getMessageId()));

		return new PersonalAlarmingMessageData(codec, sessionId, ms);
	}

	@Override
	public Message createMessage(String sessionId, String nr, AlarmReason reason) {
		return createMessage(sessionId, new PreAlarmMessage(nr, reason));
	}

	@Override
	public Message createMessage(String sessionId, String nr, CallResult result) {
    	return createMessage(sessionId, new ServerAlarmResetRequest(nr, result));
	}

	@Override
	public Message createMessage(String sessionId, String version, String configHash, String deviceSerialNumber, String macAddress, Vector statistics) {
		// Three RegisterMessage arguments are passed as empty strings. Only the version, config
		// hash, serial number, MAC address and statistics come from the caller.
		return createMessage(sessionId, new RegisterMessage(version, configHash, deviceSerialNumber, macAddress, "", "", "", statistics));
	}

	@Override
	public Message createMessage(String sessionId, String conversationId, String fromNumber, String toNumber, Date startTime) {
		return createMessage(sessionId, new ConversationStartedData(conversationId, fromNumber, toNumber, startTime));
	}

	@Override
	public Message createMessage(String sessionId, String conversationId, String fromNumber, String toNumber, Date startTime, Date endTime) {
    	return createMessage(sessionId,  new ServerConversationEndedRequest(conversationId, fromNumber, toNumber, startTime, endTime));
	}

 	@Override
 	public Message createMessage(String sessionId, Vector deviceEvents) {
    	return createMessage(sessionId, new StatusMessage(deviceEvents));
	}


	/**
	 * This value is also the protocolVersion query parameter in the controller's endpoint and the
	 * version passed to codec.sign.
	 */
	@Override
	public String getProtocolName() {
		return PersonalAlarmMessageFactory.getProtocolVersion();
	}

	@Override
	protected final Vector parseMessages(byte[] content, int length)
	{
		// Parsing of received content is left entirely to the codec.
		return codec.decode(content, length);
	}

	@Override
	public Message createEvent(String sessionId, String msisdn, AlarmReason reason)
	{
		// The msisdn argument is logged as the AlarmId and passed as the first ServerAlarmRequest
		// argument, with null as the third argument.
		RuntimeController.getInstance().debug("PersonalAlarmingMessageDataFactory", String.format("Creating alarm message. AlarmId: %s", msisdn));

    	ServerAlarmRequest alarmTask = new ServerAlarmRequest(msisdn, reason, null);
		return createMessage(sessionId, alarmTask);
	}
}
