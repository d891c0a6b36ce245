/*
 * ExceptionResponse subclass for message type "GetGpsSatelliteData". accept requires a handler,
 * passes itself to visit(GetGpsSatelliteDataEvent) and returns null.
 */
package unnamed;

public class GetGpsSatelliteDataEvent extends ExceptionResponse {

    public GetGpsSatelliteDataEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "GetGpsSatelliteData", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
