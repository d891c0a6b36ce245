package unnamed;

public class PreAlarmRequest extends RequestMessage {

    public PreAlarmRequest(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "PreAlarm", context, new MessageFlags( 0 ) );
    }

    /**
     * No visit overload takes this class, so dispatch resolves to visit(RequestMessage); returns
     * null.
     */
    @Override
    public ResponseMessage accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

}
