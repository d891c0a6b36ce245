/*
 * ExceptionResponse subclass for message type "ConversationStarted" with direction 0. accept
 * rejects a null handler, passes itself to visit(ConversationStartedEvent) and returns null.
 */
package unnamed;

public class ConversationStartedEvent extends ExceptionResponse {

    public ConversationStartedEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "ConversationStarted", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
