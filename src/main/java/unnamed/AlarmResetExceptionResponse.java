package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'AlarmReset' */
public class AlarmResetExceptionResponse extends ExceptionResponse {
	
	public AlarmResetExceptionResponse(MessageContext context) {
		// Same protocol, type and direction value as AlarmResetRequest.
		super("PersonalAlarm","AlarmReset",context, new MessageDirection(1));
	}
}
