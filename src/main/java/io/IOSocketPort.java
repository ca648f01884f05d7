/*
 * Adapts a given socket to the IOPort contract: open builds a fresh wrapper around it, after
 * closing any earlier one, and both stream getters return that wrapper's streams.
 */
package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class IOSocketPort extends IOPort
{
	private Socket s;
	private SocketWrap sw;
	
	public IOSocketPort(Socket socket)
	{
		this.s = socket;
	}

	
	/**
	 * Valid only after open; before open or after close there is no wrapper to read from.
	 */
	public InputStream getInputStream() throws IOException
	{
		return sw.is;
	}
	
	public OutputStream getOutputStream() throws IOException
	{
		return sw.os;
	}
	
	public void open(int timeOut) throws IOException
	{
		close();
		sw = new SocketWrap(s);
	}
	
	public void close()
	{
		if (sw != null)
			sw.close();
		sw = null;
	}
}
