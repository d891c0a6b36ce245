/*
 * "ConversationStarted" request holding a conversation id, caller id, alarm id and start time. It
 * can be built empty, from a given context, or from all four values, and readFields reloads the
 * fields from a MessageReader by key.
 */
package unnamed;

import java.util.Date;

public class ConversationStartedData extends Request {

    private String conversationId = "";
    private String callerId = "";
    private String alarmId = "";
    /**
     * Defaults are empty strings and the time the object was created.
     */
    private Date startTimeStamp = new Date();

    // Default constructor.
    public ConversationStartedData() {
        this( new MessageContext() );
    }

    public ConversationStartedData(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "ConversationStarted", context, new MessageDirection( 0 ) );
    }
    
    public ConversationStartedData(  final String conversationId,
                                     final String callerId,
                                     final String alarmId,
                                     final Date startTimeStamp ) {
        // Chained first so that the superclass set-up runs before the four arguments overwrite the
        // field defaults.
        this( new MessageContext() );
        
        this.conversationId = conversationId;
        this.callerId = callerId;
        this.alarmId = alarmId;
        this.startTimeStamp = startTimeStamp;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        // Each read gives the reader the wire key, such as "ConversationId", together with the
        // field's current value.
        this.conversationId = reader.getString( "ConversationId", this.conversationId );
        this.callerId = reader.getString( "CallerId", this.callerId );
        this.alarmId = reader.getString( "AlarmId", this.alarmId );
        this.startTimeStamp = reader.getDate( "StartTimeStamp", this.startTimeStamp);
        }

}
