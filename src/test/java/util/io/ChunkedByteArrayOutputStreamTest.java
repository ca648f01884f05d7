/*
 * Checks that ChunkedByteArrayOutputStream joins single bytes, whole arrays and array slices into
 * one array. It also checks that toByteArray closes the stream, so a later write throws
 * IOException, and that a slice running past the end of its array is refused.
 */
package util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ChunkedByteArrayOutputStreamTest
{
	@Test
	public void toByteArrayJoinsTheWritesAndClosesTheStream() throws IOException
	{
		ChunkedByteArrayOutputStream os = new ChunkedByteArrayOutputStream();
		os.write(1);
		os.write(new byte[] { 2, 3 });
		// Offset 1 with length 2 takes only the 4 and the 5.
		os.write(new byte[] { 9, 4, 5, 9 }, 1, 2);
		assertEquals(5, os.getSize());
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, os.toByteArray());
		try
		{
			os.write(6);
			fail();
		}
		catch (IOException e)
		{
		}
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void writePastTheArrayIsRefused() throws IOException
	{
		// Offset 1 plus length 2 ends at index 3, which is past the end of a two-element array.
		new ChunkedByteArrayOutputStream().write(new byte[2], 1, 2);
	}
}
