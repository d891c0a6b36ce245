package unnamed;

/*
 * This is a message in protocol 'PersonalAlarm'
 * Message type: 'Configure'
 * To complete this request
 * a corresponding response must be created.
 */
public class ConfigureRequest extends Request {

	private String temporaryHash = "";

	/**
	 * The two configuration objects stay null until readFields runs, and they may still be null if
	 * the message does not carry them.
	 */
	private CqAlertConfiguration cqAlertConfiguration = null;

	private Cq5Configuration cq5Configuration = null;
	

	/*
	 * Constructor for transmission of messages
	 */
	public ConfigureRequest() {
		this (new MessageContext());
	}
	
	/*
	 * Constructor for reception of messages
	 */
	public ConfigureRequest(MessageContext context) {
		super("PersonalAlarm","Configure", context, new MessageDirection(1));
	}
	
	/**
	 * Passes this request to handleConfigure. A null handler throws IllegalArgumentException. A
	 * null reply, or one with a different message type, throws RuntimeException.
	 */
	@Override
	public Response handle( PersonalAlarmRequestHandler handler ) {
		
		if (handler == null) {
			throw new IllegalArgumentException("handler");
		}
		Response response = handler.handleConfigure( this );
		
		/* check we got a response for the correct message type */
		if(response == null || !response.getMessageType().equals(this.getMessageType())) {
			throw new RuntimeException("The response is not a response on this message");
		}
		return response;
	}

    @Override
	protected void readFields(MessageReader reader ) {
		// Each value is read with the current one as its default.
		this.temporaryHash = reader.getString("TemporaryHash", this.temporaryHash);

		// A new factory is made on every read so that getObject can build a nested record of the
		// right type. The field names are in upper case as they appear in the message.
		CqAlertConfigurationFactory cqAlertConfigurationFactory = new CqAlertConfigurationFactory();
		this.cqAlertConfiguration = (CqAlertConfiguration)reader.getObject("CQAlertConfiguration", this.cqAlertConfiguration, cqAlertConfigurationFactory);

		Cq5ConfigurationFactory cq5ConfigurationFactory = new Cq5ConfigurationFactory();
		this.cq5Configuration = (Cq5Configuration)reader.getObject("CQ5Configuration",this.cq5Configuration, cq5ConfigurationFactory);

    }
	
	
	public String getTemporaryHash()
	{
	    return temporaryHash;
	}


	public CqAlertConfiguration getCqAlertConfiguration()
	{
		return cqAlertConfiguration;
	}
	
	
	/**
	 * Echoes only the temporary hash. The calculated hash stays empty unless it is set separately.
	 */
	public ConfigureOkResponse createOkResponse() {
		ConfigureOkResponse response = new ConfigureOkResponse(this.context);
		response.setTemporaryHash(this.temporaryHash);
		return response;
	}
}
