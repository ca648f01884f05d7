package io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes every call on to the wrapped stream, which can be replaced by setOutputStream.
 */
public class OutputStreamWrap extends OutputStream
{
	private OutputStream os;

	public OutputStreamWrap(OutputStream os)
	{
		this.os = os;
	}

	public void setOutputStream(OutputStream os)
	{
		this.os = os;
	}

	public void write(int b) throws IOException
	{
		os.write(b);
	}

	public void write(byte[] b) throws IOException
	{
		os.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		os.write(b, off, len);
	}

	public void flush() throws IOException
	{
		os.flush();
	}

	public void close() throws IOException
	{
		os.close();
	}
}
