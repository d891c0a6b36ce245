package unnamed;

/*
 * This is a message in protocol 'PersonalAlarm'
 * Message type: 'Upgrade'
 * To complete this request
 * a corresponding response must be created.
 */
public class UpgradeRequest extends Request {

	private String location = "";
	
	/*
	 * Constructor for transmission of messages
	 */
	public UpgradeRequest() {
		this (new MessageContext());
	}
	
	/*
	 * Constructor for reception of messages
	 */
	public UpgradeRequest(MessageContext context) {
		super("PersonalAlarm","Upgrade", context, new MessageDirection(1));
	}
	
	/**
	 * Passes this request to handleUpgrade. A null handler throws IllegalArgumentException. A null
	 * reply, or one with a different message type, throws RuntimeException.
	 */
	@Override
	public Response handle( PersonalAlarmRequestHandler handler ) {
		
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		Response response = handler.handleUpgrade( this );
		
		/* check we got a response for the correct message type */
		if(response == null || !response.getMessageType().equals(this.getMessageType())) {
			throw new RuntimeException("The response is not a response on this message");
		}
		return response;
	}

    @Override
	protected void readFields(MessageReader reader ) {
		this.location = reader.getString("Location", this.location);
    }
	
	
	public String getLocation()
	{
	    return location;
	}
	
	
	/**
	 * The OK reply carries no fields, so only the context is passed on.
	 */
	public UpgradeOkResponse createOkResponse() {
		UpgradeOkResponse response = new UpgradeOkResponse(this.context);
		return response;
	}
}
