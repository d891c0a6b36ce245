/*
 * "PreAlarm" request carrying an alarm id and a reason string, both of which readFields loads by
 * key.
 */
package unnamed;

public class PreAlarmMessage extends Request {

    private String alarmId = "";
    private String reason = "";

    // Default constructor.
    public PreAlarmMessage() {
        this( new MessageContext() );
    }

    public PreAlarmMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "PreAlarm", context, new MessageDirection( 0 ) );
    }

    /**
     * The AlarmReason is stored as its toString text, so a null reason throws NullPointerException
     * here.
     */
    public PreAlarmMessage(  final String alarmId,  final AlarmReason reason  ) {
        this( new MessageContext() );
        this.alarmId = alarmId;
        this.reason = reason.toString();
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        this.alarmId = reader.getString( "AlarmId", this.alarmId );
        this.reason = reader.getString( "Reason", this.reason );
    }

}
