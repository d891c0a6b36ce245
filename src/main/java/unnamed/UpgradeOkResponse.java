package unnamed;

/* This is a response message in protocol 'PersonalAlarm' and type 'Upgrade' */
public class UpgradeOkResponse extends Response {
	
	public UpgradeOkResponse(MessageContext context) {
		super("PersonalAlarm","Upgrade.OKResponse",context, new MessageDirection(1));
	}

	/**
	 * This reply has no fields, so there is nothing to read.
	 */
	@Override
	protected void readFields(MessageReader reader) {
		// nothing to read
	}
		
}
