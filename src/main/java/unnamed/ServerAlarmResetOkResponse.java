/*
 * Reply to a PersonalAlarmServer AlarmReset request, holding only the alarm id read from the
 * message; accept passes it to a MessageVisitor and returns null.
 */
package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'AlarmReset' */
public class ServerAlarmResetOkResponse extends Response {
	
	private String alarmId = "";

	public ServerAlarmResetOkResponse(MessageContext context) {
		super("PersonalAlarmServer","AlarmReset.OKResponse",context, new MessageDirection(0));
	}
	
	@Override
	public Response accept(MessageVisitor handler) {
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		handler.visit(this);
		return null;
	}

    @Override
	protected void readFields(MessageReader reader ) {
		this.alarmId = reader.getString("AlarmId", this.alarmId);
    }


}
