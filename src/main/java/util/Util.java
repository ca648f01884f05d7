/*
 * Static helpers for escaping text, building indentation strings, parsing a bracketed four-number
 * rectangle from a character stream, and reading or writing fixed-length byte strings.
 * getLevelOffsetStr caches each indentation string it builds in a shared map; Parameters.toXml
 * uses it to indent.
 */
package util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.TreeMap;

public class Util
{
	public final static String escape(final String str)
	{
		// Backslashes are doubled first, so the ones added before quotes are not doubled again;
		// the replaceAll replacement stands for two literal backslashes. a"b\c becomes a\"b\\c.
		return str
				.replaceAll("\\\\", "\\\\\\\\")
				.replace("\"", "\\\"")
				.replace("'", "\\'");
	}

	private static TreeMap<Integer, String> levelOffsetStrings = new TreeMap<>();

	/**
	 * Each level is four spaces, built once per level and then reused, so level 2 gives 8 spaces.
	 */
	public final static String getLevelOffsetStr(int level)
	{
		String offsetStr = levelOffsetStrings.get(level);

		if (offsetStr == null)
		{
			final int nSpaces = level * 4;
			final StringBuilder sb = new StringBuilder(nSpaces);

			for (int i = 0; i < nSpaces; i++)
			{
				sb.append(' ');
			}

			offsetStr = sb.toString();

			levelOffsetStrings.put(level, offsetStr);
		}

		return offsetStr;
	}

	/**
	 * Skips input until '{' or '(', then reads four integers separated by ',' or ';'. '}' or ')'
	 * is accepted only to end the fourth integer, so "(10,20;30,40)" gives {10, 20, 30, 40}.
	 * Characters are kept as read, so a space inside a field makes parseInt fail. That failure is
	 * reported as a ParseException at the zero-based count of chars read since the call.
	 */
	public final static int[] readRectagle(final InputStreamReader isr) throws IOException, ParseException
	{
		final int[] coords = new int[4];

		int charCode = 0, stage = 0;
		char c;
		int pos = -1;
		StringBuilder sb = new StringBuilder();

		while (stage < 5)
		{
			pos++;

			if ((charCode = isr.read()) == -1)
			{
				throw new EOFException();
			}

			c = (char) charCode;

			switch (stage)
			{
				case 0:
					if ((c == '{') || (c == '('))
					{
						stage++;
					}
					break;

				default:
					// Stages 1 to 4 are the slot being read plus one, and stage 5 ends the loop.
					// If a ',' ends the fourth number, the closing bracket is left unread.
					if ((c == ',') || (c == ';') || ((c == '}') || (c == ')')) && (stage == 4))
					{
						try
						{
							coords[stage - 1] = Integer.parseInt(sb.toString());
						}
						catch (NumberFormatException e)
						{
							throw new ParseException(e.toString(), pos);
						}
						sb = new StringBuilder();
						stage++;
					}
					else if ((c == '}') || (c == ')'))
					{
						throw new ParseException("unexpected character '}' read", pos);
					}
					else
				    {
					    sb.append(c);
				    }
					break;
			}
		}

		return coords;
	}

	public final static String readString(final InputStream is, final int length) throws IOException
	{
		final byte[] data = new byte[length];

		// read until the buffer is full
		for (int nRead = 0; nRead < length; )
		{
			final int n = is.read(data, nRead, length - nRead);
			if (n < 0)
			{
				throw new EOFException();
			}
			nRead += n;
		}

		// The bytes are decoded with the platform default charset.
		return new String(data);
	}

	public final static String readString(final InputStream is, final int length, final Charset charset) throws IOException
	{
		final byte[] data = new byte[length];

		// read until the buffer is full
		for (int nRead = 0; nRead < length; )
		{
			final int n = is.read(data, nRead, length - nRead);
			if (n < 0)
			{
				throw new EOFException();
			}
			nRead += n;
		}

		return new String(data, charset);
	}

	public final static void writeString(final OutputStream os, final String s) throws IOException
	{
		os.write(s.getBytes());
	}

	public final static void writeString(final OutputStream os, final String s, final Charset charset) throws IOException
	{
		os.write(s.getBytes(charset));
	}
}
