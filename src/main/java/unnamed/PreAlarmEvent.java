/*
 * ExceptionResponse subclass for message type "PreAlarm". accept rejects a null handler, passes
 * itself to visit(PreAlarmEvent) and returns null.
 */
package unnamed;

public class PreAlarmEvent extends ExceptionResponse {

    public PreAlarmEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "PreAlarm", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
