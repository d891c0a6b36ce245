package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'Alarm' */
public class ServerAlarmNotAuthorizedResponse extends NotAuthorizedResponse {
	
	public ServerAlarmNotAuthorizedResponse(MessageContext context) {
		super("PersonalAlarmServer","Alarm",context, new MessageDirection(0));
	}
	
	/**
	 * Notifies the visitor and returns null. A null visitor throws IllegalArgumentException.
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
