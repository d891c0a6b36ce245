/*
 * Enumeration-style value over ids 0 to 2 that converts both ways. parse maps None, GetTasks and
 * GotoFailsafe to ids while ignoring case, so 'gettasks' gives 1, and toString maps each id back
 * to its name.
 */
package unnamed;

public final class TaskCommand extends IdentityValue {

	public TaskCommand(int id){
		super(id);
		if (id < 0 || id >= 3)
		{
		    throw new IllegalArgumentException("Unsupported enum " + id);
		}
	}
	
    public static TaskCommand parse(String enumName)
		{
		
			if(enumName.equalsIgnoreCase("None")){
	            return new TaskCommand(0);
	        }
	        else if(enumName.equalsIgnoreCase("GetTasks")){
	            return new TaskCommand(1);
	        } 
	        else if(enumName.equalsIgnoreCase("GotoFailsafe")){
	            return new TaskCommand(2);
	        } else {
	            // Unknown names throw; a null name fails at the first equalsIgnoreCase call.
	            throw new IllegalArgumentException(enumName);
	        }
		}

	@Override
	public String toString(){
		
		String enumName;
		
		switch(id){
		
		case 0:
			enumName = "None";
		break;
		case 1:
			enumName = "GetTasks";
		break;
		case 2:
			enumName = "GotoFailsafe";
		break;
		default:
		    throw new IllegalArgumentException();
		}
		return enumName;
	}


}
