package io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**обертка над сокетом: потоки данных сокета и его закрытие*/
public class SocketWrap
{
	private final Socket socket;
	public final DataInputStream is;
	public final DataOutputStream os;

	public SocketWrap(Socket socket) throws IOException
	{
		this.socket = socket;
		is = new DataInputStream(socket.getInputStream());
		os = new DataOutputStream(socket.getOutputStream());
	}

	/**закрывает сокет, ошибка закрытия игнорируется*/
	public void close()
	{
		try
		{
			socket.close();
		}
		catch (IOException ex)
		{
		}
	}
}
