/*
 * Tests RingBuffer, a fixed-size circular byte buffer with stream views. It covers the mode that
 * refuses overflow, the mode that overwrites old bytes, byte search and skip. It also tests
 * RingBufferedStream, which reads a source through a ring.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

public class RingBufferTest
{
	/**
	 * One read call decoded as ASCII. A -1 result would make new String throw, so it is used only
	 * where bytes are expected.
	 */
	private static String read(InputStream is, int n) throws IOException
	{
		byte[] b = new byte[n];
		return new String(b, 0, is.read(b), "US-ASCII");
	}

	@Test
	public void bytesComeOutFirstInFirstOut() throws IOException
	{
		RingBuffer ring = new RingBuffer(8);
		OutputStream os = ring.getOutputStream();
		InputStream is = ring.getInputStream();
		os.write("abcdef".getBytes());
		assertEquals("abcd", read(is, 4));
		os.write("ghijkl".getBytes()); // wraps round the end
		// 4 of the first 6 bytes are read, leaving 2; 6 more wrap round past the end for a total
		// of 8, the full capacity.
		assertEquals(8, is.available());
		assertEquals('e', is.read());
		assertEquals("fghijkl", read(is, 10));
		assertEquals(0, is.available());
		assertEquals(-1, is.read());
	}

	@Test
	public void overflowIsRefusedOrOverwritesTheOldest() throws IOException
	{
		RingBuffer ring = new RingBuffer(8);
		ring.getOutputStream().write("abcdef".getBytes());
		try
		{
			// 6 buffered plus 3 exceeds 8, so the default mode refuses the write and the earlier
			// bytes stay intact.
			ring.getOutputStream().write("ghi".getBytes());
			fail();
		}
		catch (IOException e)
		{
		}
		assertEquals("abcdef", read(ring.getInputStream(), 10));

		// In overwriting mode, 6 + 4 = 10 bytes into 8 drops the two oldest, a and b.
		ring = new RingBuffer(8, true);
		ring.getOutputStream().write("abcdef".getBytes());
		ring.getOutputStream().write("ghij".getBytes());
		assertEquals("cdefghij", read(ring.getInputStream(), 10));
		ring.getOutputStream().write("0123456789ABC".getBytes());
		// 13 bytes into an empty 8-byte ring keep only the last 8, from '5'.
		assertEquals("56789ABC", read(ring.getInputStream(), 10));
		// the writer, a lap ahead, wraps past the reader once more
		ring.getOutputStream().write("abcdef".getBytes());
		read(ring.getInputStream(), 4);
		ring.getOutputStream().write("ghij".getBytes());
		ring.getOutputStream().write("0123456".getBytes());
		// Reading 4 of "abcdef" leaves ef; ghij makes 6, and 7 more make 13, so only the last 8,
		// "j0123456", survive.
		assertEquals("j0123456", read(ring.getInputStream(), 10));
	}

	@Test
	public void findOffsetOfSearchesOnlyTheUnreadBytes() throws IOException
	{
		RingBuffer ring = new RingBuffer(8);
		ring.getOutputStream().write("abcdef".getBytes());
		read(ring.getInputStream(), 5);
		ring.getOutputStream().write("xyz".getBytes()); // unread: "fxyz" across the wrap
		// Offsets count from the read position over unread bytes only: already-read 'a' is not
		// found, 'f' is 0, and 'z', past the wrap, is 3.
		assertEquals(-1, ring.findOffsetOf((byte) 'a'));
		assertEquals(-1, ring.findOffsetOf((byte) 'c'));
		assertEquals(-1, ring.findOffsetOf((byte) 'c')); // the repeat resumes past the wrap
		assertEquals(3, ring.findOffsetOf((byte) 'z'));
		assertEquals(0, ring.findOffsetOf((byte) 'f'));
	}

	@Test
	public void skipStopsAtTheBufferedBytes() throws IOException
	{
		RingBuffer ring = new RingBuffer(8);
		OutputStream os = ring.getOutputStream();
		InputStream is = ring.getInputStream();
		os.write("abcdef".getBytes());
		assertEquals(2, is.skip(2));
		assertEquals('c', is.read());
		os.write("ghijk".getBytes());
		// After "abcdef", a skip of 2 and reading 'c', d, e, f remain; ghijk brings the total to 8
		// across the wrap, and skipping 5 leaves "ijk".
		assertEquals(5, is.skip(5)); // across the wrap
		assertEquals("ijk", read(is, 10));
		os.write("lmn".getBytes());
		// Only "lmn" is buffered, so asking to skip 5 returns 3.
		assertEquals(3, is.skip(5));
		assertEquals(0, is.available());
		os.write("op".getBytes());
		assertEquals("op", read(is, 10));
		// a full buffer skipped to its end is empty
		os.write("01234567".getBytes());
		// Skipping exactly a full ring must leave it empty and ready for new writes.
		assertEquals(8, is.skip(8));
		assertEquals(0, is.available());
		os.write("qr".getBytes());
		assertEquals("qr", read(is, 10));
	}

	/**
	 * The timeout stops the pipe case from hanging if the byte is never seen.
	 */
	@Test(timeout = 10000)
	public void ringBufferedStreamReadsTheSourceThroughTheRing() throws IOException
	{
		RingBufferedStream stream = new RingBufferedStream(new ByteArrayInputStream("hello".getBytes()));
		assertEquals('h', stream.read());
		assertEquals(4, stream.available());
		assertEquals("ello", read(stream, 10));
		try
		{
			// At the end of the source, read throws EOFException rather than returning -1.
			stream.read();
			fail();
		}
		catch (EOFException e)
		{
		}
		// a pipe reads 0 bytes until its data comes
		final Pipe pipe = new Pipe();
		// Writes one byte after 100 ms, so the read below must wait through the pipe's zero-byte
		// reads.
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(100);
					pipe.getOutputStream().write('x');
				}
				catch (Exception e)
				{
				}
			}
		}.start();
		assertEquals('x', new RingBufferedStream(pipe.getInputStream()).read());
	}
}
