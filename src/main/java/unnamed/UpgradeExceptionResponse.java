package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'Upgrade' */
public class UpgradeExceptionResponse extends ExceptionResponse {
	
	public UpgradeExceptionResponse(MessageContext context) {
		// Same protocol, type and direction value as UpgradeRequest.
		super("PersonalAlarm","Upgrade",context, new MessageDirection(1));
	}
}
