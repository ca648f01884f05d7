/*
 * Checks small helpers in util: the ordering of ComparablePair, byte swapping in SwapByteOrder,
 * conversion between Date and a day-count double in TDateTime, and the string, rectangle-parsing
 * and byte I/O helpers in Util.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HelpersTest
{
	@Test
	public void comparablePairsSortByKeyThenValue()
	{
		List<ComparablePair<String, Integer>> pairs = new ArrayList<ComparablePair<String, Integer>>();
		pairs.add(new ComparablePair<String, Integer>("b", 1));
		pairs.add(new ComparablePair<String, Integer>("a", 2));
		pairs.add(new ComparablePair<String, Integer>("a", 1));
		Collections.sort(pairs);
		assertEquals("[ComparablePair [a, 1], ComparablePair [a, 2], ComparablePair [b, 1]]", pairs.toString());
	}

	@Test
	public void comparablePairRefusesNullAndNonComparableParts()
	{
		// Each pair has a null or a non-Comparable part, and the constructor must refuse it with
		// one of the two exceptions caught below.
		Object[][] bad = { { null, 1 }, { 1, null }, { new Object(), 1 }, { 1, new Object() } };
		for (Object[] parts : bad)
		{
			try
			{
				new ComparablePair<Object, Object>(parts[0], parts[1]);
				fail();
			}
			catch (NullPointerException e)
			{
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}

	@Test
	public void swapReversesBytes()
	{
		// The bytes reverse their order: 12 34 56 78 becomes 78 56 34 12, and for 0xff000000 the
		// top byte moves to the bottom.
		assertEquals(0x78563412, SwapByteOrder.swap(0x12345678));
		assertEquals(0x000000ff, SwapByteOrder.swap(0xff000000));
		assertEquals((short) 0x3412, SwapByteOrder.swap((short) 0x1234));
		assertEquals(0xefcdab8967452301L, SwapByteOrder.swap(0x0123456789abcdefL));
		assertEquals(1.5, SwapByteOrder.swap(SwapByteOrder.swap(1.5)), 0);
	}

	@Test
	public void tDateTimeConvertsBothWays()
	{
		// The value counts days. The Unix epoch gives 25569.0, and the long form turns 43200000
		// ms, half of 86400000 ms per day, into 0.5 with no epoch offset. Going back, 0 maps to
		// -2209161600000 ms, which is 25569 days before the epoch.
		assertEquals(25569.0, TDateTime.dateToTDateTime(new Date(0)), 0);
		assertEquals(0.5, TDateTime.dateToTDateTime(43200000L), 0);
		Date date = new Date(1234567890123L);
		assertEquals(date, TDateTime.tDateTimeToDate(TDateTime.dateToTDateTime(date)));
		assertEquals(new Date(-2209161600000L), TDateTime.tDateTimeToDate(0));
	}

	@Test
	public void escapeQuotesBackslashesAndQuotes()
	{
		assertEquals("a\\\\b", Util.escape("a\\b"));
		assertEquals("\\\"x\\'", Util.escape("\"x'"));
		assertEquals("        ", Util.getLevelOffsetStr(2));
	}

	@Test
	public void readRectagleReadsFourNumbers() throws Exception
	{
		// Text before the opening brace is passed over, and commas and semicolons both separate
		// the numbers.
		int[] r = Util.readRectagle(new InputStreamReader(new ByteArrayInputStream("rect {1,2;3,4}".getBytes())));
		assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(r));
		// Only two numbers, or a parenthesis instead of a brace, give ParseException; input that
		// ends before the closing brace gives EOFException instead.
		for (String text : new String[] { "{1,2}", "(1, 2,3,4)" })
		{
			try
			{
				Util.readRectagle(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));
				fail(text);
			}
			catch (ParseException e)
			{
			}
		}
		try
		{
			Util.readRectagle(new InputStreamReader(new ByteArrayInputStream("{1,2".getBytes())));
			fail();
		}
		catch (EOFException e)
		{
		}
	}

	@Test
	public void stringsAreWrittenAndReadBack() throws Exception
	{
		Charset utf8 = Charset.forName("UTF-8");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Util.writeString(os, "abc");
		Util.writeString(os, "щ", utf8);
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		// readString counts bytes: "abc" in the default charset takes 3 and "щ" in UTF-8 takes 2.
		// After "ab", the next 3 bytes decode to "cщ" and nothing is left.
		assertEquals("ab", Util.readString(is, 2));
		assertEquals("cщ", Util.readString(is, 3, utf8));
		try
		{
			Util.readString(is, 1);
			fail();
		}
		catch (EOFException e)
		{
		}
	}
}
