package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'BatteryStatus' */
public class ServerBatteryStatusNotAuthorizedResponse extends NotAuthorizedResponse {
	
	public ServerBatteryStatusNotAuthorizedResponse(MessageContext context) {
		super("PersonalAlarmServer","BatteryStatus",context, new MessageDirection(0));
	}
	
	/**
	 * Notifies the visitor and returns null. A null visitor throws IllegalArgumentException for
	 * the handler.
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
