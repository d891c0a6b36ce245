package unnamed;

/**
 * Request classes have no visit overload of their own, so dispatch resolves to
 * visit(RequestMessage).
 */
public class ConversationEndedRequest extends RequestMessage {

    public ConversationEndedRequest(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "ConversationEnded", context, new MessageFlags( 0 ) );
    }

    @Override
    public ResponseMessage accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
