/*
 * Enumeration-style value over ids 0 to 5. The constructor rejects any other id, and toString maps
 * each id to its status name, so 4 gives Error.
 */
package unnamed;

public final class EventStatus extends IdentityValue {

	public EventStatus(int id){
		super(id);
		if (id < 0 || id >= 6)
		{
		    throw new IllegalArgumentException("Unsupported enum " + id);
		}
	}

	@Override
	public String toString(){
		
		String enumName;
		
		switch(id){
		
		case 0:
			enumName = "InActive";
		break;
		case 1:
			enumName = "Ok";
		break;
		case 2:
			enumName = "Unknown";
		break;
		case 3:
			enumName = "Warning";
		break;
		case 4:
			enumName = "Error";
		break;
		case 5:
			enumName = "Disconnected";
		break;
		default:
		    throw new IllegalArgumentException();
		}
		return enumName;
	}


}
