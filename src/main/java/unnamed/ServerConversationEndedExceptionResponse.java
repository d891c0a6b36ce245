package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'ConversationEnded' */
public class ServerConversationEndedExceptionResponse extends ExceptionResponse {
	
	public ServerConversationEndedExceptionResponse(MessageContext context) {
		super("PersonalAlarmServer","ConversationEnded",context, new MessageDirection(0));
	}
	
	/**
	 * Notifies the visitor and returns null, so no reply follows. A null visitor throws
	 * IllegalArgumentException.
	 */
	@Override
	public Response accept(MessageVisitor handler) {
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		handler.visit(this);
		return null;
	}

}
