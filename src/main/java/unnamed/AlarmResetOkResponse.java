package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'AlarmReset' */
public class AlarmResetOkResponse extends Response {
	
	private String alarmId = "";
	
	/**
	 * Its type carries the ".OKResponse" suffix that the parser's lookup key expects.
	 */
	public AlarmResetOkResponse(MessageContext context) {
		super("PersonalAlarm","AlarmReset.OKResponse",context, new MessageDirection(1));
	}

    @Override
	protected void readFields(MessageReader reader ) {
		this.alarmId = reader.getString("AlarmId", this.alarmId);
    }
		
	/**
	 * Called by AlarmResetRequest.createOkResponse to echo the request's alarm id.
	 */
	public void setAlarmId (String alarmId) {
		this.alarmId = alarmId;
	}
		
}
