/*
 * ExceptionResponse subclass for message type "Status". accept rejects a null handler, passes
 * itself to visit(StatusEvent) and returns null.
 */
package unnamed;

public class StatusEvent extends ExceptionResponse {

    public StatusEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Status", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
