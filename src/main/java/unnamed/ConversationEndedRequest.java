package unnamed;

/**
 * Request classes have no visit overload of their own, so dispatch resolves to
 * visit(NotAuthorizedResponse).
 */
public class ConversationEndedRequest extends NotAuthorizedResponse {

    public ConversationEndedRequest(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "ConversationEnded", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
