/*
 * Record holding one name and its value as strings, either built directly from the two values or
 * created empty and then filled by readFields from the Name and Value fields.
 */
package unnamed;

public class NameValuePair extends Record {

	private String name = "";
	private String value = "";

	public NameValuePair()
	{
	}

	public NameValuePair(String name, String value)
	{
	    this.name = name;
	    this.value = value;
	}
	
	public String getName()
	{
	    return name;
	}

    @Override
    protected void readFields(MessageReader reader) {
        this.name = reader.getString("Name", name);
        this.value = reader.getString("Value", value);
    }

    public String getValue()
	{
	    return value;
	}

}
