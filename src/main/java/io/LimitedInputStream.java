/*
 * Exposes at most a fixed count of bytes from an underlying stream and then reports end of stream,
 * while close goes straight through. limitLeft counts down on each read or skip; mark saves it in
 * limitMark and reset restores it.
 */
package io;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream
{
	private java.io.InputStream is = null;
	private long limitLeft, limitMark;
	
	public LimitedInputStream(java.io.InputStream is, int limit)
	{
		// Rejecting zero or negative limits means a new stream has at least one byte to give.
		if (limit <= 0)
			throw new IllegalArgumentException("limit is <= 0");
		this.is = is;
		this.limitLeft = limit;
		this.limitMark = limitLeft;
	}
	
	public int read() throws IOException
	{
		if (limitLeft == 0)
			return -1;
		int readByte = is.read();
		limitLeft--;
		return readByte;
	}
	
	public int available() throws IOException
	{
		return (int) Math.min(is.available(), limitLeft);
	}
	
	public void close() throws IOException
	{
		is.close();
	}
	
	public synchronized void mark(int readlimit)
	{
		if (markSupported())
		{
			is.mark(readlimit);
			limitMark = limitLeft;
		}
	}
	
	public boolean markSupported()
	{
		return is.markSupported();
	}
	
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (limitLeft == 0)
			return -1;
		// Clamping keeps the underlying read from consuming bytes past the limit; e.g. with 4
		// left, a request for 100 asks for only 4.
		if (len > limitLeft)
			len = (int) limitLeft;
		int nRead = is.read(b, off, len);
		limitLeft -= nRead;
		return nRead;
	}
	
	public synchronized void reset() throws IOException
	{
		is.reset();
		if (markSupported())
			limitLeft = limitMark;
	}
	
	public long skip(long n) throws IOException
	{
		if (n > limitLeft)
			n = limitLeft;
		long skipped = is.skip(n);
		limitLeft -= skipped;
		return skipped;
	}
}
