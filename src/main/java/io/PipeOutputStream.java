package io;

import java.io.IOException;
import java.io.OutputStream;

class PipeOutputStream extends OutputStream
{
	protected final Pipe pipe;
	private byte[] oneByteBuffer = new byte[1];

	public PipeOutputStream(Pipe pipe)
	{
		this.pipe = pipe;
	}

	/**
	 * Never waits: when the write buffer is full, the pipe moves on to the next buffer and grows
	 * the ring rather than overwrite unread data.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		int nToWrite;
		synchronized (pipe)
		{
			if (pipe.bClosed)
				throw new IOException("Pipe closed");
			while (len > 0)
			{
				nToWrite = Math.min(len, pipe.writeBuf.remaining_write());
				pipe.writeBuf.write(b, off, nToWrite);
				len -= nToWrite;
				off += nToWrite;
				if (len > 0)
					pipe.nextWriteBuf(); //текущий буфер заполнен - переходим к следующему
			}
		}
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	@Override
	public void write(int b) throws IOException
	{
		oneByteBuffer[0] = (byte) b;
		write(oneByteBuffer, 0, 1);
	}

	@Override
	public void close() throws IOException
	{
		pipe.close();
	}

}
