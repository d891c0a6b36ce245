package unnamed;

public class UnRegisterEvent extends EventMessage {

    public UnRegisterEvent(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "UnRegister", context, new MessageFlags( 0 ) );
    }

    /**
     * Dispatches to visit(UnRegisterEvent); a null handler throws and the result is always null.
     */
    @Override
    public ResponseMessage accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
