/*
 * "UnRegister" request carrying one reason string, which stays "" until readFields loads it under
 * the key "Reason".
 */
package unnamed;

public class UnRegisterMessage extends Request {

    private String reason = "";

    // Default constructor.
    public UnRegisterMessage() {
        this( new MessageContext() );
    }

    public UnRegisterMessage(  final MessageContext context  ) {
        super( "PersonalAlarmServer", "UnRegister", context, new MessageDirection( 0 ) );
    }

    @Override
    protected void readFields( final MessageReader reader ) {
        this.reason = reader.getString( "Reason", this.reason );
    }

}
