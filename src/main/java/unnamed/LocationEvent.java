/*
 * ExceptionResponse subclass for message type "Location". accept rejects a null handler, passes
 * itself to visit(LocationEvent) and returns null.
 */
package unnamed;

public class LocationEvent extends ExceptionResponse {

    public LocationEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Location", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
