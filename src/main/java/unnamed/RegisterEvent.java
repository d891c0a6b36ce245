package unnamed;

public class RegisterEvent extends EventMessage {

    public RegisterEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Register", context, new MessageFlags( 0 ) );
    }

    /**
     * Dispatches to visit(RegisterEvent); a null handler throws and the result is always null.
     */
    @Override
    public ResponseMessage accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
