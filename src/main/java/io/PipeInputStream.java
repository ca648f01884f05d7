package io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

class PipeInputStream extends InputStream
{
	protected final Pipe pipe;
	private byte[] oneByteBuffer = new byte[1];
	
	public PipeInputStream(Pipe pipe)
	{
		this.pipe = pipe;
	}
	
	/**
	 * Never waits: returns what is buffered now, possibly 0. It returns -1 only if nothing was
	 * read and the pipe is closed.
	 */
	public int read_internal(byte[] b, int off, int len) throws IOException
	{
		int nRead;
		int rem;
		int nToRead;
		synchronized (pipe)
		{
			nRead = 0;
			while (len > 0)
			{
				rem = pipe.readBuf.remaining_read();
				nToRead = Math.min(len, rem);
				nToRead = pipe.readBuf.read(b, off, nToRead);
				nRead += nToRead;
				len -= nToRead;
				off += nToRead;
				rem -= nToRead;
				if (len > 0)
				{
					if (rem == 0)
					{
						//если дочитали до конца текущего буфер
						if (pipe.readBuf == pipe.writeBuf)
							break; //если следующего нет
						else
							pipe.nextReadBuf(); //перейти к следующему буферу
					}
				}
			}
			if (nRead==0 && pipe.bClosed)
				return -1; //именно в этом потоке(InputStream) -1 будет возвращаться только если на чтение-запись
					//было передано 0 байт, а пайп закрыт (мы же не можем читать, ежели он закрыт!)
			return nRead;
		}
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		return read_internal(b, off, len);
	}

	@Override
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	
	@Override
	public int read() throws IOException
	{	
		// Polls every millisecond until a byte arrives, and returns -1 once the pipe is closed and
		// drained.
		while (read(oneByteBuffer, 0, 1) < 1)
		{
			try
			{
				if(!pipe.bClosed)
					Thread.sleep(1);
				else
					return -1;
			}
			catch (InterruptedException e)
			{
				// Thrown so that an interrupt ends the wait as an I/O error.
				throw new InterruptedIOException();
			}
		}
		
		return oneByteBuffer[0] & 0xFF;
	}
	
	@Override
	public boolean markSupported()
	{
		return false;
	}
	
	@Override
	public synchronized void mark(int readlimit)
	{
		//мы не поддерживаем это
		throw new UnsupportedOperationException();
	}
	
	@Override
	public synchronized void reset() throws IOException
	{
		//мы не поддерживаем это
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int available() throws IOException
	{
		synchronized (pipe)
		{
			int avail = 0;
			PipeBuffer buf = pipe.readBuf;
			int index = pipe.buffers.indexOf(buf);
			// Sums the unread bytes from the reader's buffer around the ring up to the writer's
			// buffer.
			while (buf != pipe.writeBuf)
			{
				avail += buf.remaining_read();
				index++;
				if (index >= pipe.buffers.size())
					index = 0;
				buf = pipe.buffers.elementAt(index);
			}
			avail += buf.remaining_read();
			// Unlike read(byte[],int,int), which returns -1 in this state, this method signals a
			// closed, drained pipe with an exception.
			if (avail == 0 && pipe.bClosed)
				throw new EOFException("Pipe closed");
			return avail;
		}
	}
	
	@Override
	public void close() throws IOException
	{
		pipe.close();
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		synchronized (pipe)
		{
			long skipped = 0;
			PipeBuffer buf;
			while (n>0)
			{
				buf = pipe.readBuf;
				long toSkip = Math.min(n, buf.remaining_read());
				buf.readPos+=toSkip;
				buf.data.position(buf.readPos);
				n-=toSkip;
				skipped+=toSkip;
				if (buf.readPos >= pipe.bufInitSize)
					pipe.nextReadBuf();
				if (toSkip == 0 && pipe.readBuf == buf)
					break; //больше нечего пропускать
			}
			return skipped;
		}
	}
	
}
