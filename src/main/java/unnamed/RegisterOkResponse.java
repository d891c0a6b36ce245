/*
 * "Register.OKResponse" reply with a RequiredAction string, which readFields loads and
 * getRequiredAction exposes. accept passes the reply to the visitor's matching overload and
 * returns null.
 */
package unnamed;

public class RegisterOkResponse extends Response {

    private String requiredAction = "";

    public RegisterOkResponse(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "Register.OKResponse", context, new MessageDirection( 0 ) );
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
        this.requiredAction = reader.getString( "RequiredAction", this.requiredAction );
    }

    /**
     * Returns "" if readFields has not run.
     */
    public String getRequiredAction() {
        return this.requiredAction;
    }
}
