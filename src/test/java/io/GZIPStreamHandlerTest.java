/*
 * Tests GZIPStreamHandler framing over byte arrays. On the writer, endBlock closes each block; on
 * the reader, startBlock opens the next one. Each block's input stream ends at its boundary.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class GZIPStreamHandlerTest
{
	@Test
	public void blocksAreReadBackCompressedOrRaw() throws IOException
	{
		byte[] big = new byte[500];
		Arrays.fill(big, (byte) 'a');
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		GZIPStreamHandler writer = new GZIPStreamHandler(null, sent);
		writer.getOutputStream().write(big);
		writer.endBlock();
		writer.getOutputStream().write("hi".getBytes());
		writer.endBlock();
		byte[] data = sent.toByteArray();
		// The first byte marks the block, 1 for compressed; 500 identical bytes must shrink the
		// whole output below 100 bytes.
		assertEquals(1, data[0]); // compressible block goes compressed
		assertTrue(data.length < 100);
		// With "hi" as the last two bytes, the raw marker 0 is expected just before them.
		assertEquals(0, data[data.length - 3]); // a small block goes raw

		GZIPStreamHandler reader = new GZIPStreamHandler(new ByteArrayInputStream(data), null);
		assertTrue(reader.startBlock());
		InputStream is = reader.getInputStream();
		byte[] b = new byte[600];
		DataInputStream dis = new DataInputStream(is);
		dis.readFully(b, 0, 500);
		// Although a second block follows, reading past the 500 bytes gives -1.
		assertEquals(-1, is.read());
		assertTrue(Arrays.equals(big, Arrays.copyOf(b, 500)));
		// The same stream objects go on to read the second, raw block after startBlock.
		assertTrue(reader.startBlock());
		dis.readFully(b, 0, 2);
		assertEquals("hi", new String(b, 0, 2));
	}

	@Test
	public void withoutSmartCompressionEveryBlockIsCompressed() throws IOException
	{
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		GZIPStreamHandler writer = new GZIPStreamHandler(null, sent);
		writer.setSmartCompress(false);
		writer.getOutputStream().write("hi".getBytes());
		writer.endBlock();
		// With smart compression off, even a 2-byte block is marked 1.
		assertEquals(1, sent.toByteArray()[0]);
		GZIPStreamHandler reader = new GZIPStreamHandler(new ByteArrayInputStream(sent.toByteArray()), null);
		assertTrue(reader.startBlock());
		byte[] b = new byte[10];
		assertEquals(2, reader.getInputStream().read(b));
		assertEquals("hi", new String(b, 0, 2));
	}

	@Test(expected = IOTimeoutException.class)
	public void startBlockTimesOutWithoutData() throws IOException
	{
		GZIPStreamHandler reader = new GZIPStreamHandler(new ByteArrayInputStream(new byte[0]), null);
		// An empty source never delivers a block, so startBlock is expected to throw
		// IOTimeoutException after 20 ms.
		reader.setTimeout(20);
		reader.startBlock();
	}
}
