/*
 * Tests three things. TeeOutputStream copies each write to a main stream and to extra tees, and
 * reports a failing tee to a listener and to its logger without stopping the rest.
 * LimitedInputStream ends after a byte limit. WrongDataException builds a message from the
 * received and expected values.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class StreamsTest
{
	@Test
	public void teeWritesReachEveryStreamAndAFailingTeeIsReported() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream good = new ByteArrayOutputStream();
		// Fails on every byte. OutputStream's array write loops over write(int) by default, so the
		// array write fails too.
		OutputStream bad = new OutputStream()
		{
			public void write(int b) throws IOException
			{
				throw new IOException("broken");
			}
		};
		final List<Integer> failed = new ArrayList<Integer>();
		final List<String> logged = new ArrayList<String>();
		Handler handler = new Handler()
		{
			public void publish(LogRecord record)
			{
				logged.add(record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		// Captures records from the logger named after TeeOutputStream; it is removed in finally
		// so it does not affect other tests.
		Logger.getLogger(TeeOutputStream.class.getName()).addHandler(handler);
		try
		{
			TeeOutputStream tee = new TeeOutputStream(out, new OutputStream[] { bad, good }, new TeeOutputStream.Listener()
			{
				public void onException(Exception e, int teeIndex)
				{
					failed.add(teeIndex);
				}
			});
			tee.write('a');
			tee.write("bc".getBytes(), 0, 2);
		}
		finally
		{
			Logger.getLogger(TeeOutputStream.class.getName()).removeHandler(handler);
		}
		assertEquals("abc", out.toString());
		assertEquals("abc", good.toString());
		// One failure per write call, two calls in all, the first reported for tee index 0, the
		// failing stream.
		assertEquals(2, failed.size());
		assertEquals(0, (int) failed.get(0));
		assertEquals("Exception caught while writing to tee 0", logged.get(0));
	}

	@Test(expected = NullPointerException.class)
	public void teeRefusesANullTee()
	{
		// A null tee is rejected when the stream is built.
		new TeeOutputStream(new ByteArrayOutputStream(), new OutputStream[] { null });
	}

	@Test
	public void limitedStreamEndsAfterTheLimit() throws IOException
	{
		// Limit 4 over "abcdef": after 'a', 3 remain; mark, skip b, read c and d, then -1 even
		// though e and f remain in the source. Reset returns to the mark, restoring the count to
		// 3, and "bcd" is read again.
		LimitedInputStream is = new LimitedInputStream(new ByteArrayInputStream("abcdef".getBytes()), 4);
		assertEquals('a', is.read());
		assertEquals(3, is.available());
		is.mark(10);
		assertEquals(1, is.skip(1));
		byte[] b = new byte[10];
		assertEquals(2, is.read(b));
		assertEquals(-1, is.read(b));
		assertEquals(-1, is.read());
		is.reset();
		assertEquals(3, is.read(b, 0, 10));
		assertArrayEquals("bcd".getBytes(), java.util.Arrays.copyOf(b, 3));
	}

	@Test(expected = IllegalArgumentException.class)
	public void limitedStreamRefusesAZeroLimit()
	{
		// A limit of zero is rejected.
		new LimitedInputStream(new ByteArrayInputStream(new byte[1]), 0);
	}

	@Test
	public void wrongDataExceptionTellsWhatWasReceived()
	{
		WrongDataException e = new WrongDataException(65, 66, "bad byte");
		assertEquals("bad byte (received: 65, expected: 66)", e.getMessage());
		assertEquals("65", e.getReceived());
		assertEquals("66", e.getExpected());
		// Without an expected value, the message holds only the received part and getExpected is
		// null.
		e = new WrongDataException(7, null);
		assertEquals("(received: 7)", e.getMessage());
		assertEquals(null, e.getExpected());
	}
}
