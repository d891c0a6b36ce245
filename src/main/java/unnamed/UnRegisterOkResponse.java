/*
 * Field-less "UnRegister.OKResponse" reply. accept passes it to visit(UnRegisterOkResponse) and
 * returns null.
 */
package unnamed;

public class UnRegisterOkResponse extends Response {

    public UnRegisterOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "UnRegister.OKResponse", context, new MessageDirection( 0 ) );
    }

    @Override
    public Response accept(  final MessageVisitor handler  ) {
        if (  null == handler  )
            throw new IllegalArgumentException( "handler" );

        handler.visit( this );

        return null;
    }

    @Override
    protected void readFields( final MessageReader reader ) {
    }

}
