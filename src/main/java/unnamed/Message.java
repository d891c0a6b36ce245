/*
 * Named payload of raw bytes with a secure flag. QueueRunner waits for a reply, matched by name,
 * only for secure messages with non-empty data. getData returns the stored array itself.
 */
package unnamed;

public abstract class Message
{
	protected String name;
	protected byte[] data;
	private boolean secure;
	
	protected Message (final String name, final byte[] data, final boolean secure)
	{
		this.name = name;
		this.data = data;
		this.secure = secure;
	}
	
	public final String getName ()
	{
		return name;
	}
	
	public final byte[] getData ()
	{
		return data;
	}
	
	public final boolean isSecure ()
	{
		return secure;
	}
	
	public abstract Message decode (final MessageCodec codec);
}
