/*
 * Reply to a PersonalAlarmServer Alarm request, filled from an incoming message with the alarm id
 * and an accepted flag. accept hands it to a MessageVisitor and always returns null.
 */
package unnamed;

/* This is a response message in protocol 'PersonalAlarmServer' and type 'Alarm' */
public class ServerAlarmOkResponse extends Response {
	
	private String alarmId = "";
	private boolean accepted = false;

	public ServerAlarmOkResponse(MessageContext context) {
		super("PersonalAlarmServer","Alarm.OKResponse",context, new MessageDirection(0));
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
		this.accepted = reader.getBoolean("Accepted", this.accepted);
    }

	public boolean isAccepted() {
		return accepted;
	}
	
}
