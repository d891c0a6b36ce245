/*
 * An abstract source of Record instances, passed to the reader's getObject and getVector calls.
 */
package unnamed;

public abstract class RecordFactory
{
	public abstract Record create();
}
