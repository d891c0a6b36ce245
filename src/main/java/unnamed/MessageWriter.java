package unnamed;

import java.util.Date;
import java.util.Vector;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Writes a message as text: the header "Protocol|Type|Id", then "|Name|type|value" for each field
 * that readFields visits, each getter answering the value it was given. Types: s string, i int,
 * d double, b boolean, t date (ISO 8601, UTC), r record (its own fields as text), v vector of
 * records. '\', '|' and line breaks in a token are escaped, so nested text nests safely.
 */
public class MessageWriter implements MessageReader
{
	private final StringBuffer buffer;

	public MessageWriter(final StringBuffer buffer)
	{
		this.buffer = buffer;
	}

	static String escape(final String text)
	{
		return text.replace("\\", "\\\\").replace("|", "\\p").replace("\n", "\\n").replace("\r", "\\r");
	}

	void writeHeader(final String protocol, final String type, final String id)
	{
		buffer.append(escape(protocol)).append('|').append(escape(type)).append('|').append(escape(id));
	}

	private void write(final String name, final String type, final String raw)
	{
		if (buffer.length() > 0)
		{
			buffer.append('|');
		}
		buffer.append(escape(name)).append('|').append(type).append('|').append(escape(raw));
	}

	private static String recordText(final Record record)
	{
		StringBuffer text = new StringBuffer();
		record.readFields(new MessageWriter(text));
		return text.toString();
	}

	public boolean getBoolean(final String name, final boolean defaultValue)
	{
		write(name, "b", String.valueOf(defaultValue));
		return defaultValue;
	}

	public int getInt(final String name, final int defaultValue)
	{
		write(name, "i", String.valueOf(defaultValue));
		return defaultValue;
	}

	public double getDouble(final String name, final double defaultValue)
	{
		write(name, "d", String.valueOf(defaultValue));
		return defaultValue;
	}

	/**
	 * The one unnamed field: the argument is its value.
	 */
	public String getString(final String name)
	{
		write("", "s", name == null ? "" : name);
		return name;
	}

	public String getString(final String name, final String defaultValue)
	{
		if (defaultValue != null)
		{
			write(name, "s", defaultValue);
		}
		return defaultValue;
	}

	public Record getObject(final String name, final Record defaultValue, final RecordFactory factory)
	{
		if (defaultValue != null)
		{
			write(name, "r", recordText(defaultValue));
		}
		return defaultValue;
	}

	public Date getDate(final String name, final Date defaultValue)
	{
		if (defaultValue != null)
		{
			write(name, "t", new DateTime(defaultValue, DateTimeZone.UTC).toString());
		}
		return defaultValue;
	}

	public Vector getVector(final String name, final Vector defaultValue, final RecordFactory factory)
	{
		if (defaultValue != null)
		{
			StringBuffer items = new StringBuffer();
			for (Object item : defaultValue)
			{
				if (items.length() > 0)
				{
					items.append('|');
				}
				items.append(escape(recordText((Record) item)));
			}
			write(name, "v", items.toString());
		}
		return defaultValue;
	}

	public void clear()
	{
		buffer.setLength(0);
	}

	public void putEntry(final String name, final String type, final String rawEntry)
	{
		write(name, type, rawEntry);
	}
}
