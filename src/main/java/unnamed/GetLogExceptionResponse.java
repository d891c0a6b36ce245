package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'GetLog' */
public class GetLogExceptionResponse extends ExceptionResponse {
	
	public GetLogExceptionResponse(MessageContext context) {
		// Same protocol, type and direction value as GetLogRequest.
		super("PersonalAlarm","GetLog",context, new MessageDirection(1));
	}
}
