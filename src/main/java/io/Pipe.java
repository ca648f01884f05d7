package io;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

/**а-ля кольцевой буфер. При нехватке места добавляет новый буфер начального размера.
 * Используется для создания канала между двумя потоками
 */
public class Pipe
{
	/**имя лога для операций, производимых с буфером*/
	public String LOG = "pipe";
	protected boolean bClosed = false;
	protected final int bufInitSize;
	/**
	 * The buffers form a ring in vector order, and the writer follows the reader around it.
	 */
	protected Vector<PipeBuffer> buffers = new Vector<PipeBuffer>();
	protected PipeBuffer readBuf = null; //буфер, данные из которого мы пытаемся читать
	protected PipeBuffer writeBuf = null; //буфер, в который мы пытаемся что-то писать

	protected InputStream inputStream = new PipeInputStream(this);
	protected OutputStream outputStream = new PipeOutputStream(this);

	public Pipe()
	{
		this(1024);
	}

	public Pipe(int bufferSize)
	{
		this.bufInitSize = bufferSize;
		PipeBuffer buf = new PipeBuffer(ByteBuffer.allocateDirect(bufferSize));
		buffers.add(buf);
		readBuf = buf;
		writeBuf = buf;
	}

	public InputStream getInputStream()
	{
		return inputStream;
	}

	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	/** позволяет считать содержимое (если есть) с канала, но уже не позволит писать туда*/
	public void close()
	{
		// Only sets the flag. PipeInputStream returns -1 once the pipe is empty and this flag is
		// set.
		bClosed = true;
	}

	protected void nextReadBuf()
	{
		// The reader never passes the writer's buffer.
		if (readBuf == writeBuf)
			return;
		int index = buffers.indexOf(readBuf);
		index++;
		if (index == buffers.size())
			index = 0;
		readBuf = buffers.elementAt(index);
		readBuf.readPos = 0;
	}

	protected void nextWriteBuf()
	{
		int index = buffers.indexOf(writeBuf);
		index++;
		if (index == buffers.size())
			index = 0;
		PipeBuffer buf = buffers.elementAt(index);
		// Reusing the reader's buffer would overwrite unread data. Instead a new buffer is
		// inserted just before it, which grows the ring.
		if (buf == readBuf)
		{ //если мы вошли в "круг читающего буфера", то не лезем в него, а вставляем новый буфер
			buf = new PipeBuffer(ByteBuffer.allocateDirect(bufInitSize));
			buffers.insertElementAt(buf, index);
		}
		writeBuf = buf;
		writeBuf.writePos = 0;
		writeBuf.readPos = 0;
	}

}
