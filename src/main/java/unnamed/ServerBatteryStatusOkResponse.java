package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'BatteryStatus' */
public class ServerBatteryStatusOkResponse extends Response {
	
	public ServerBatteryStatusOkResponse(MessageContext context) {
		super("PersonalAlarmServer","BatteryStatus.OKResponse",context, new MessageDirection(0));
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

    /**
     * This OK reply carries no fields, so reading leaves it unchanged.
     */
    @Override
	protected void readFields(MessageReader reader ) {
    }

}
