package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'Alarm' */
public class ServerAlarmExceptionResponse extends ExceptionResponse {
	
	public ServerAlarmExceptionResponse(MessageContext context) {
		super("PersonalAlarmServer","Alarm",context, new MessageDirection(0));
	}
	
	/**
	 * Notifies the visitor and returns null, because this reply produces no further response. A
	 * null visitor throws IllegalArgumentException.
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
