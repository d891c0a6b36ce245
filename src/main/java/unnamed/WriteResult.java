/*
 * Write outcome; Connection defines SUCCESS and FAILURE, and listeners receive them through
 * onWriteResult.
 */
package unnamed;

public final class WriteResult extends IdentityValue
{
	public WriteResult (int id)
	{
		super (id);
	}
}
