package unnamed;

/**
 * A nested group of message fields.
 */
public abstract class Record
{
	protected abstract void readFields(final MessageReader reader);
}
