package unnamed;

public class LoggingChunkEvent extends EventMessage {

    public LoggingChunkEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "LoggingChunk", context, new MessageFlags( 0 ) );
    }

    /**
     * Dispatches to visit(LoggingChunkEvent); a null handler throws and the result is always null.
     */
    @Override
    public ResponseMessage accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
