/*
 * Field-less "ConversationStarted.OKResponse" reply. accept sends it to the visitor's matching
 * overload and returns null.
 */
package unnamed;

public class ConversationStartedOkResponse extends Response {

    public ConversationStartedOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "ConversationStarted.OKResponse", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

    /**
     * Left empty because this reply carries no payload fields to read.
     */
    @Override
    protected void readFields( final MessageReader reader ) {
    }

}
