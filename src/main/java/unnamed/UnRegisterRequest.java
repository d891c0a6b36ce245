package unnamed;

public class UnRegisterRequest extends NotAuthorizedResponse {

    public UnRegisterRequest(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "UnRegister", context, new MessageDirection( 0 ) );
    }

    /**
     * No visit overload takes this class, so dispatch resolves to visit(NotAuthorizedResponse); returns
     * null.
     */
    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
