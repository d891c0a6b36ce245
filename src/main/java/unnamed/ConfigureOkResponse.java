/*
 * Successful reply to a PersonalAlarm Configure request, carrying two hash strings that callers
 * set through the setters or that readFields fills from an incoming message.
 */
package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'Configure' */
public class ConfigureOkResponse extends Response {
	
	private String temporaryHash = "";

	private String calculatedHash = "";
	
	public ConfigureOkResponse(MessageContext context) {
		super("PersonalAlarm","Configure.OKResponse",context, new MessageDirection(1));
	}

    @Override
	protected void readFields(MessageReader reader ) {
		// Each read passes the field's current value as the fallback.
		this.temporaryHash = reader.getString("TemporaryHash", this.temporaryHash);
		this.calculatedHash = reader.getString("CalculatedHash", this.calculatedHash);
    }
		
	public void setTemporaryHash (String temporaryHash) {
		this.temporaryHash = temporaryHash;
	}
		
	public void setCalculatedHash (String calculatedHash) {
		this.calculatedHash = calculatedHash;
	}
		
}
