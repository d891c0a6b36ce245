package unnamed;

/*
 * This is a message in protocol 'PersonalAlarm'
 * Message type: 'GetLog'
 * Action to retrieve the loggings from a task
 * To complete this request
 * a corresponding response must be created.
 */
public class GetLogRequest extends Request {

	private String taskId = "";
	

	/*
	 * Constructor for transmission of messages
	 */
	public GetLogRequest() {
		this (new MessageContext());
	}
	
	/*
	 * Constructor for reception of messages
	 */
	public GetLogRequest(MessageContext context) {
		super("PersonalAlarm","GetLog", context, new MessageDirection(1));
	}
	
	/**
	 * Passes this request to handleGetLog. A null handler throws IllegalArgumentException. A null
	 * reply, or one with a different message type, throws RuntimeException.
	 */
	@Override
	public Response handle( PersonalAlarmRequestHandler handler ) {
		
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		Response response = handler.handleGetLog( this );
		
		/* check we got a response for the correct message type */
		if(response == null || !response.getMessageType().equals(this.getMessageType())) {
			throw new RuntimeException("The response is not a response on this message");
		}
		return response;
	}

    @Override
	protected void readFields(MessageReader reader ) {
		// Keeps the current task id when the field is absent.
		this.taskId = reader.getString("TaskId", this.taskId);
    }
	
	
	/**
	 * The reply reuses this context and echoes the task id. Its chunk count starts at 0.
	 */
	public GetLogOkResponse createOkResponse() {
		GetLogOkResponse response = new GetLogOkResponse(this.context);
		response.setTaskId(this.taskId);
		return response;
	}
}
