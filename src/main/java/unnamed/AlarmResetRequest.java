package unnamed;

/*
 * This is a message in protocol 'PersonalAlarm'
 * Message type: 'AlarmReset'
 * Action to reset an alarm
 * To complete this request
 * a corresponding response must be created.
 */
public class AlarmResetRequest extends Request {

	/**
	 * Starts empty and is filled only by readFields.
	 */
	private String alarmId = "";
	

	/*
	 * Constructor for transmission of messages
	 */
	public AlarmResetRequest() {
		this (new MessageContext());
	}
	
	/*
	 * Constructor for reception of messages
	 */
	public AlarmResetRequest(MessageContext context) {
		super("PersonalAlarm","AlarmReset", context, new MessageDirection(1));
	}
	
	/**
	 * Passes this request to handleAlarmReset and returns its reply. A null handler throws
	 * IllegalArgumentException. A null reply, or one whose message type differs from this
	 * request's, throws RuntimeException.
	 */
	@Override
	public Response handle( PersonalAlarmRequestHandler handler ) {
		
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		Response response = handler.handleAlarmReset( this );
		
		/* check we got a response for the correct message type */
		if(response == null || !response.getMessageType().equals(this.getMessageType())) {
			throw new RuntimeException("The response is not a response on this message");
		}
		return response;
	}

    @Override
	protected void readFields(MessageReader reader ) {
		this.alarmId = reader.getString("AlarmId", this.alarmId);
    }
	
	
	public String getAlarmId()
	{
	    return alarmId;
	}
	
	
	/**
	 * The reply reuses this request's context and echoes the alarm id.
	 */
	public AlarmResetOkResponse createOkResponse() {
		AlarmResetOkResponse response = new AlarmResetOkResponse(this.context);
		response.setAlarmId(this.alarmId);
		return response;
	}
}
