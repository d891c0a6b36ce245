/*
 * ExceptionResponse subclass for message type "UnRegister". accept rejects a null handler, passes
 * itself to visit(UnRegisterEvent) and returns null.
 */
package unnamed;

public class UnRegisterEvent extends ExceptionResponse {

    public UnRegisterEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "UnRegister", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
