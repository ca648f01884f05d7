/*
 * An InputStream that forwards every call, including mark, reset and close, to the stream
 * currently held in its field. The caller keeps one reference while the source behind it can be
 * swapped.
 */
package io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes every call on to the wrapped stream, which can be replaced by setInputStream.
 */
public class InputStreamWrap extends InputStream
{
	/**
	 * Calls on this field throw NullPointerException while it is null.
	 */
	private InputStream is;

	public InputStreamWrap(InputStream is)
	{
		this.is = is;
	}

	/**
	 * Swapping does not close the old stream. A mark set on the old stream does not carry over, so
	 * a later reset acts on the new one.
	 */
	public void setInputStream(InputStream is)
	{
		this.is = is;
	}

	public int read() throws IOException
	{
		return is.read();
	}

	public int read(byte[] b) throws IOException
	{
		return is.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return is.read(b, off, len);
	}

	public long skip(long n) throws IOException
	{
		return is.skip(n);
	}

	public int available() throws IOException
	{
		return is.available();
	}

	public void close() throws IOException
	{
		is.close();
	}

	public synchronized void mark(int readlimit)
	{
		is.mark(readlimit);
	}

	public synchronized void reset() throws IOException
	{
		is.reset();
	}

	public boolean markSupported()
	{
		return is.markSupported();
	}
}
