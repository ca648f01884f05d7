package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**последовательный порт данных
 */
public abstract class IOPort
{
	/**имя лога по умолчанию*/
	public static String LOG = "io";
	/**
	 * Copies the static default at construction, so later changes to LOG affect only ports created
	 * afterwards.
	 */
	protected String log = LOG;


	/**
	 * Создает входной поток данных поступивших в порт
	 * @return InputStream - поток
	 */
	public abstract InputStream getInputStream() throws IOException;
		

	/**
	 * Создает выходной поток данных (все записанное в поток выходит из порта)
	 * @return OutputStream - поток
	 */
	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * Открывает порт.
	 * @param timeOut 	Время ожидания.
	 * @throws IOException  		ошибка открытия порта.
	 */
	public abstract void open(int timeOut) throws IOException;

	/**
	 * Закрывает соединение
	 */
	public abstract void close();

	/**задает имя лога*/
	public void setLog(String log)
	{
		this.log = log;
	}
	
}
