/*
 * "PreAlarm.OKResponse" reply carrying an alarm id, which is loaded under the key "AlarmId".
 * accept passes the reply to the visitor's matching overload and returns null.
 */
package unnamed;

public class PreAlarmOkResponse extends Response {

    private String alarmId = "";

    public PreAlarmOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "PreAlarm.OKResponse", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        this.alarmId = reader.getString( "AlarmId", this.alarmId );
    }

}
