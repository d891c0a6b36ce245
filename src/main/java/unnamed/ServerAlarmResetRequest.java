/*
 * AlarmReset request in the PersonalAlarmServer protocol, carrying an alarm id and a call result
 * stored as the text of the given CallResult. Incoming requests start empty and readFields fills
 * them.
 */
package unnamed;

/* This is a request in protocol 'PersonalAlarmServer' and type 'AlarmReset' */
public class ServerAlarmResetRequest extends Request {

	
	private String alarmId = "";
	private String result = "";
	
	public ServerAlarmResetRequest() {
		this (new MessageContext());
	}

	public ServerAlarmResetRequest(MessageContext context) {
		super("PersonalAlarmServer","AlarmReset",context, new MessageDirection(0));
	}

	public ServerAlarmResetRequest(String alarmId, CallResult result) {
		this (new MessageContext());
		this.alarmId = alarmId;
		this.result = result.toString();
	}

    @Override
    protected void readFields(MessageReader reader) {
		this.alarmId = reader.getString("AlarmId", this.alarmId);
		this.result = reader.getString("Result", this.result);
    }
}
