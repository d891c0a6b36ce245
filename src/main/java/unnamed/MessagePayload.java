/*
 * Parses lazily: the constructor only stores the tokenizer. The first lookup drains
 * name|type|value triples into a map that keeps each type letter. Each typed getter asks for its
 * own letter, throws MessageParameterException on a type mismatch or an unparsable value, and
 * returns the default when the field is absent. Nested records ("r") and vectors ("v") reparse
 * their raw text through a new MessagePayload handed to the record's readFields.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.joda.time.DateTime;

/**
 * Reads the fields that follow a message header, in the text form of MessageWriter. A field that
 * is absent gives the default.
 */
public class MessagePayload implements MessageReader
{
	private final Map<String, String[]> entries = new HashMap<String, String[]>();
	/**
	 * Non-null only until the first lookup, so the fields are parsed exactly once.
	 */
	private MessageTokenizer tokenizer;

	public MessagePayload(final MessageTokenizer tokenizer, final byte[] originalPayload)
	{
		this.tokenizer = tokenizer;
	}

	/**
	 * The entries are read on the first lookup, after the header has been taken from the
	 * tokenizer.
	 */
	private String[] entry(final String name, final String type)
	{
		if (tokenizer != null)
		{
			MessageTokenizer fields = tokenizer;
			tokenizer = null;
			while (fields.hasMoreTokens())
			{
				String entryName = fields.nextToken("|");
				String entryType = fields.nextToken("|");
				// Each entry consumes three tokens; a repeated name overwrites the earlier entry.
				putEntry(entryName, entryType, fields.nextToken("|"));
			}
		}
		String[] entry = entries.get(name);
		// entry[0] is the type letter and entry[1] the raw text; e.g. a field stored as "i" and
		// read with getBoolean throws.
		if (entry != null && !entry[0].equals(type))
		{
			throw new MessageParameterException(name);
		}
		return entry;
	}

	public boolean getBoolean(final String name, final boolean defaultValue)
	{
		String[] entry = entry(name, "b");
		// parseBoolean never throws; any text other than "true", ignoring case, gives false.
		return entry == null ? defaultValue : Boolean.parseBoolean(entry[1]);
	}

	public int getInt(final String name, final int defaultValue)
	{
		String[] entry = entry(name, "i");
		try
		{
			return entry == null ? defaultValue : Integer.parseInt(entry[1]);
		}
		catch (NumberFormatException e)
		{
			throw new MessageParameterException(name);
		}
	}

	public double getDouble(final String name, final double defaultValue)
	{
		String[] entry = entry(name, "d");
		try
		{
			return entry == null ? defaultValue : Double.parseDouble(entry[1]);
		}
		catch (NumberFormatException e)
		{
			throw new MessageParameterException(name);
		}
	}

	/**
	 * The one unnamed field; the argument is its current value.
	 */
	public String getString(final String name)
	{
		// Looks up the field named "" and returns the argument unchanged when it is absent.
		return getString("", name);
	}

	public String getString(final String name, final String defaultValue)
	{
		String[] entry = entry(name, "s");
		return entry == null ? defaultValue : entry[1];
	}

	private static Record readRecord(final String text, final RecordFactory factory)
	{
		Record record = factory.create();
		record.readFields(new MessagePayload(new MessageTokenizer(text), null));
		return record;
	}

	public Record getObject(final String name, final Record defaultValue, final RecordFactory factory)
	{
		String[] entry = entry(name, "r");
		return entry == null ? defaultValue : readRecord(entry[1], factory);
	}

	public Date getDate(final String name, final Date defaultValue)
	{
		String[] entry = entry(name, "t");
		try
		{
			// Joda's DateTime parses ISO 8601 text; bad text throws IllegalArgumentException,
			// which is rethrown as a field error.
			return entry == null ? defaultValue : new DateTime(entry[1]).toDate();
		}
		catch (IllegalArgumentException e)
		{
			throw new MessageParameterException(name);
		}
	}

	public Vector getVector(final String name, final Vector defaultValue, final RecordFactory factory)
	{
		String[] entry = entry(name, "v");
		if (entry == null)
		{
			return defaultValue;
		}
		Vector items = new Vector();
		MessageTokenizer tokens = new MessageTokenizer(entry[1]);
		while (tokens.hasMoreTokens())
		{
			// Each "|"-separated token is the text of one nested record.
			items.add(readRecord(tokens.nextToken("|"), factory));
		}
		return items;
	}

	public void clear()
	{
		entries.clear();
	}

	public void putEntry(final String name, final String type, final String rawEntry)
	{
		// The type must be exactly one of the letters s, r, v, b, i, d, t. The length check
		// rejects "", for which indexOf returns 0, and multi-letter pieces such as "rv".
		if ("srvbidt".indexOf(type) < 0 || type.length() != 1)
		{
			throw new MessageFormatException(type);
		}
		entries.put(name, new String[] { type, rawEntry });
	}
}
