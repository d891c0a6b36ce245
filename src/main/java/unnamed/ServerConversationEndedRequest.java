/*
 * ConversationEnded request in the PersonalAlarmServer protocol, describing a finished
 * conversation by its id, caller id, alarm id and start and end times. Values come either from the
 * five-argument constructor, for sending, or from readFields, for incoming messages.
 */
package unnamed;

import java.util.Date;

/* This is a request in protocol 'PersonalAlarmServer' and type 'ConversationEnded' */
public class ServerConversationEndedRequest extends Request {

	
	private String conversationId = ""; 
	private String callerId = ""; 
	private String alarmId = "";
	/**
	 * Both timestamps default to the moment the object is created, so an unfilled message carries
	 * that time rather than null.
	 */
	private Date startTimeStamp = new java.util.Date();
	private Date endTimestamp = new java.util.Date();
	
	public ServerConversationEndedRequest() {
		this (new MessageContext());
	}

	public ServerConversationEndedRequest(MessageContext context) {
		super("PersonalAlarmServer","ConversationEnded",context, new MessageDirection(0));
	}

	public ServerConversationEndedRequest(String conversationId, String callerId, String alarmId, Date startTimeStamp, Date endTimestamp) {
		this (new MessageContext());
		this.conversationId = conversationId;
		this.callerId = callerId;
		this.alarmId = alarmId; 
		this.startTimeStamp = startTimeStamp;
		this.endTimestamp = endTimestamp;
	}

    @Override
    protected void readFields(MessageReader reader) {
		this.conversationId = reader.getString("ConversationId", this.conversationId);
		this.callerId = reader.getString("CallerId", this.callerId);
		this.alarmId = reader.getString("AlarmId", this.alarmId);
		this.startTimeStamp = reader.getDate("StartTimeStamp", this.startTimeStamp);
		this.endTimestamp = reader.getDate("EndTimestamp", this.endTimestamp);
    }
}
