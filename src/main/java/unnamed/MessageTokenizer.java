/*
 * Walks a text once and hands out successive tokens separated by a delimiter, with their escape
 * sequences decoded. The read position is the only state, and each nextToken call moves it past
 * the delimiter it stopped at.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Splits message text at a delimiter; empty tokens are kept and escapes are undone (see
 * MessageWriter.escape).
 */
public class MessageTokenizer
{
	private final String text;
	private int position = 0;

	public MessageTokenizer(final String text)
	{
		this.text = text;
	}

	public boolean hasMoreTokens()
	{
		// Remaining text that is empty or blank counts as no token, so "a|" yields only "a".
		return position <= text.length() && !text.substring(position).trim().isEmpty();
	}

	public String nextToken(final String delimiter)
	{
		if (position > text.length())
		{
			throw new NoSuchElementException();
		}
		int end = text.indexOf(delimiter, position);
		if (end < 0)
		{
			end = text.length();
		}
		String token = text.substring(position, end);
		// If no delimiter is left, position lands past the end, so a further nextToken call
		// throws.
		position = end + delimiter.length();
		return unescape(token);
	}

	static String unescape(final String token)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < token.length(); i++)
		{
			char c = token.charAt(i);
			// Raw line breaks are dropped, while escaped ones such as "\n" are decoded below and
			// kept.
			if (c == '\n' || c == '\r')
			{
				continue;
			}
			// A backslash at the very end has no following character and is kept as it is.
			if (c == '\\' && i + 1 < token.length())
			{
				char next = token.charAt(++i);
				c = next == 'p' ? '|' : next == 'n' ? '\n' : next == 'r' ? '\r' : next;
			}
			result.append(c);
		}
		return result.toString();
	}
}
