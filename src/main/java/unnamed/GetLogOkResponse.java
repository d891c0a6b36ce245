/*
 * Successful reply to a PersonalAlarm GetLog request, carrying the task id copied from the request
 * and a chunk count that only readFields fills from an incoming message.
 */
package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'GetLog' */
public class GetLogOkResponse extends Response {
	
	private String taskId = "";

	private int numberOfChunks = 0;
	
	public GetLogOkResponse(MessageContext context) {
		super("PersonalAlarm","GetLog.OKResponse",context, new MessageDirection(1));
	}

    @Override
	protected void readFields(MessageReader reader ) {
		this.taskId = reader.getString("TaskId", this.taskId);
		this.numberOfChunks = reader.getInt("NumberOfChunks", this.numberOfChunks);
    }
		
	public void setTaskId (String taskId) {
		this.taskId = taskId;
	}
		
}
