/*
 * Wraps one ByteBuffer shared by a writer and a reader, each keeping its own offset in writePos
 * and readPos. Because ByteBuffer has a single position and limit, bLastOpWasRead records which
 * side set them last, and switching sides resets the limit and position for the other side.
 */
package io;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PipeBuffer
{
	public ByteBuffer data;
	public int readPos;
	public int writePos; //writePos <= data.capacity()
	private volatile boolean bLastOpWasRead = false;

	public PipeBuffer(ByteBuffer data)
	{
		this.data = data;
		readPos = 0;
		writePos = 0;
	}

	public void write(byte[] b, int off, int len)
	{
		if (bLastOpWasRead)
		{
			data.limit(data.capacity());
			data.position(writePos);
			bLastOpWasRead = false;
		}
		data.put(b, off, len);
		writePos = data.position();
	}

	public int read(byte[] b, int off, int len)
	{
		if (!bLastOpWasRead)
		{
			data.limit(writePos);
			data.position(readPos);
			bLastOpWasRead = true;
		}
		int nRead = len;
		try
		{
			data.get(b, off, len);
		}
		catch (BufferUnderflowException e)
		{
			// On underflow get copies nothing and leaves the position unchanged, so nRead becomes
			// 0; callers size len from remaining_read.
			nRead = data.position() - readPos;
		}
		readPos = data.position();
		return nRead;
	}

	/**remaining data in buffer (if there's any data to read)*/
	public int remaining_read()
	{
		if (!bLastOpWasRead)
		{
			data.limit(writePos);
			data.position(readPos);
			bLastOpWasRead = true;
		}
		return data.remaining();
	}

	/**space remaining in a buffer*/
	public int remaining_write()
	{
		if (bLastOpWasRead)
		{
			data.limit(data.capacity());
			data.position(writePos);
			bLastOpWasRead = false;
		}
		return data.remaining();
	}
}
