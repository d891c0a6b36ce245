/*
 * ExceptionResponse subclass for message type "LoggingChunk". accept rejects a null handler,
 * passes itself to visit(LoggingChunkEvent) and returns null.
 */
package unnamed;

public class LoggingChunkEvent extends ExceptionResponse {

    public LoggingChunkEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "LoggingChunk", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
