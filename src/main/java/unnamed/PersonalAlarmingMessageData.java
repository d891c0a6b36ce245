/*
 * Message wrapper that carries signed protocol text. One constructor serializes an outgoing
 * request or response with MessageWriter and signs it through the codec. The other wraps raw
 * received bytes together with a session id. decode parses those bytes, sends the request to the
 * server or device handler depending on its direction, and wraps any returned response as a new
 * signed outgoing message.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The implementation of messageData is responsible for doing all necessary work on the message
 * to send it over the connection and to get instances from the server.
 *
 */
public final class PersonalAlarmingMessageData extends Message {

	private String sessionId;

    PersonalAlarmingMessageData(MessageCodec payloadCodec, String sessionId, Request ms) {
        // A Response passes false as the third super argument, and any other request passes true.
        super(ms.getMessageId(), null, !(ms instanceof Response));
		StringBuffer buf = new StringBuffer();
		ms.writeTo(new MessageWriter(buf));
		this.data = payloadCodec.sign(PersonalAlarmMessageFactory.getProtocolVersion(), sessionId, buf.toString());
    }

	PersonalAlarmingMessageData(String sessionId, byte data[]) {
        super(null, data, false);
		this.sessionId = sessionId;
    }

    @Override
    public Message decode(MessageCodec payloadCodec) {
    	PersonalAlarmingMessageData message = null;
    	Response response = null;

 		try {
 			PersonalAlarmMessageFactory oumf = new PersonalAlarmMessageFactory();
 			// The bytes are read as UTF-8. Any of the caught parse or encoding exceptions is
 			// printed and leaves response null, so decode returns null.
 			Request request = oumf.parse(new String(data, "UTF8"));

 			RuntimeController.getInstance().debug("PersonalAlarmingMessageData", String.format("Processing message. Interface: %s, Direction: %s, MessageType: %s, MessageName: %s, MessageId: %s", request.getInterface(), request.getDirection(), request.getMessageType(), request.getMessageName(), request.getMessageId()));

 			name = request.getMessageId();

 			if (request != null)
 			{
 				// Requests whose direction equals MessageDirection(0) go to
 				// PersonalAlarmingServerHandler through accept. All other directions go to
 				// PersonalAlarmingDeviceHandler through handle.
 				if (request.getDirection().equals(new MessageDirection(0)))
 				{
 					response = request.accept(new PersonalAlarmingServerHandler());
 				}
 				else
 				{
 					response = request.handle(new PersonalAlarmingDeviceHandler());
 				}
 			}
 		} catch (MessageParseException e) {
 			e.printStackTrace();
 		} catch (UnknownMessageException e) {
 			e.printStackTrace();
 		} catch (MessageParameterException e) {
 			e.printStackTrace();
 		} catch (MessageFormatException e) {
 			e.printStackTrace();
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		}


    	if (response != null) {
    		// The reply reuses the session id of the received message and is signed with the codec
    		// passed to decode.
    		message = new PersonalAlarmingMessageData(payloadCodec, sessionId, response);
    	}
    	return message;
    }
}
