package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'Configure' */
public class ConfigureExceptionResponse extends ExceptionResponse {
	
	public ConfigureExceptionResponse(MessageContext context) {
		// Same protocol, type and direction value as ConfigureRequest.
		super("PersonalAlarm","Configure",context, new MessageDirection(1));
	}
}
