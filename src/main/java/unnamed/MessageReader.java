/*
 * Typed access to a message's named fields: each getter takes a field name and, except the
 * one-argument getString, a default value. getObject and getVector build records through the given
 * RecordFactory. putEntry takes a field's name, its type name and its raw text.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public interface MessageReader
{
	public boolean getBoolean (final String name, final boolean defaultValue);
	public int getInt (final String name, final int defaultValue);
	public double getDouble (final String name, final double defaultValue);
	public String getString (final String name);
	public String getString (final String name, final String defaultValue);
	public Record getObject (final String name, final Record defaultValue, RecordFactory factory);
	public Date getDate (final String name, final Date defaultValue);
	public Vector getVector (final String name, final Vector defaultValue, RecordFactory factory);
	public void clear ();
	public void putEntry (final String name, final String type, final String rawEntry);
}
