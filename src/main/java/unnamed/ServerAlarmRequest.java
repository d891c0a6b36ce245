/*
 * Alarm request in the PersonalAlarmServer protocol, carrying an alarm id, a reason and a
 * call-back number. The three-argument constructor fills them for sending and stores the reason as
 * its name. The context constructor leaves them empty for readFields to fill.
 */
package unnamed;

/* This is a request in protocol 'PersonalAlarmServer' and type 'Alarm' */
public class ServerAlarmRequest extends Request {

	
	private String alarmId = ""; 
	private String reason = "";
	private String callBackNumber = "";
	
	public ServerAlarmRequest() {
		this (new MessageContext());
	}

	public ServerAlarmRequest(MessageContext context) {
		super("PersonalAlarmServer","Alarm",context, new MessageDirection(0));
	}

	public ServerAlarmRequest(String alarmId, AlarmReason reason, String callBackNumber) {
		this (new MessageContext());
		this.alarmId = alarmId;
		this.reason = reason.toString();
		this.callBackNumber = callBackNumber; 
	}

    @Override
    protected void readFields(MessageReader reader) {
		this.alarmId = reader.getString("AlarmId", this.alarmId);
		this.reason = reader.getString("Reason", this.reason);
		this.callBackNumber = reader.getString("CallBackNumber", this.callBackNumber);
    }
}
