package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'BatteryStatus' */
public class ServerBatteryStatusExceptionResponse extends ExceptionResponse {
	
	public ServerBatteryStatusExceptionResponse(MessageContext context) {
		super("PersonalAlarmServer","BatteryStatus",context, new MessageDirection(0));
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
