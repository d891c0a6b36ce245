/*
 * ExceptionResponse subclass for message type "Register". accept rejects a null handler, passes
 * itself to visit(RegisterEvent) and returns null.
 */
package unnamed;

public class RegisterEvent extends ExceptionResponse {

    public RegisterEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Register", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
