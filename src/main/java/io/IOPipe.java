package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

/**оболочка для IO-порта, создающая Pipe для асинхронной дочерней части
 */
public class IOPipe extends IOPort
{
	private IOPort port = null; //дочерняя часть

	private Pipe pipe = null; //используется только если порт является асинхронным
	private OutputStream os = null;
	private InputStream is = null;

	private PipedAsyncPortIOHandler ioHandler = new PipedAsyncPortIOHandler();
	private LoggerManager loggerManager=new LoggerManager(this);

	public IOPipe(IOPort port)
	{
		if (port == null)
			throw new IllegalArgumentException("port is null");
		this.port = port;
	}

	/**если порт - асинхронный, то вернет входной поток Pipe... Иначе вернет IOPort.getInputStream()*/
	public InputStream getInputStream() throws IOException
	{
		if (port instanceof IOAsyncPort)
		{
			// After close() the pipe is gone, so reading from an async child fails here.
			if (pipe == null)
				throw new IOException("port closed");
			return pipe.getInputStream();
		}
		else
			return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return port.getOutputStream();
	}

	/**
	 * For an async child, ioHandler relays its incoming data into a new pipe, and getInputStream
	 * reads from that pipe. A synchronous child's streams are used directly.
	 */
	public void open(int timeout) throws IOException
	{
		port.open(timeout);
		is = port.getInputStream();
		if (port instanceof IOAsyncPort)
		{
			pipe = new Pipe();
			os = pipe.getOutputStream();
			((IOAsyncPort) port).setHandler(ioHandler);
		}
		else
			os = port.getOutputStream(); //если порт не асинхронный, то действительно берем ее OutputStream
	}

	public void close()
	{
		if (pipe != null)
		{
			// Closing the pipe before the child lets readers drain what was already relayed and
			// then see end of data.
			pipe.close(); //после закрытия pipe читатель получит EOF
			pipe = null;
		}
		port.close(); //закрываем канал к дочерней части
	}

	private final byte[] buffer = new byte[1024];

	/**обработчик, который ретранслирует данные из дочерней части в наш Pipe<br>
	 * Используется только в том случае, когда дочерняя часть({@link #port}) - асинхронная(наследует {@link IOAsyncPort})
	 */
	private class PipedAsyncPortIOHandler implements IOHandler
	{
		public void onInputData(InputStream is)
		{
			try
			{
				int numBytes;
				// Copies only what is available now and returns, so the child's callback is not
				// held waiting.
				while (is.available() > 0)
				{
					numBytes = is.read(buffer);
					os.write(buffer, 0, numBytes);
				}
			}
			catch (IOException ex)
			{
				// Any relay error shuts down both the pipe and the child port.
				IOPipe.this.close(); //мы больше ретранслировать не можем - так что закрываем все
				loggerManager.log(Level.SEVERE, ex, "Ошибка при трансфере данных");
			}
		}
	}

	@Override
	public void setLog(String log)
	{
		super.setLog(log);
		// The log name is passed on to the child port.
		port.setLog(log);
	}

	public LoggerManager getLoggerManager()
	{
		return loggerManager;
	}
	
}
