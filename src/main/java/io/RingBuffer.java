package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;

/**The RingBuffer class represents a circular buffer of bytes.
 * A RingBuffer writing to a full buffer either throws an exception or overwrites already buffered data depending on construction settings.
 * Reading from a RingBuffer returns buffered data.
 */
public final class RingBuffer
{
	
	private final byte[] buffer;

	/**если нет места в буфере для записи, то False - выкидываем исключение, True - затираем*/
	private final boolean allowOverwrite;
	private int readPos;
	private int writePos;
	/**
	 * True while the writer is on the same lap as the reader; false after it wraps ahead. When the
	 * two positions are equal, true means empty and false means full.
	 */
	private boolean bSameCircle = true;

	private final byte[] singleByteBuf = new byte[1];
	private final InputStream inputStream = new RingBufferInputStream();
	private final OutputStream outputStream = new RingBufferOutputStream();

	private byte lastSearchedByte;
	private int lastSearchedByteOffset = -1;

	/**Creates a new RingBuffer with a given capacity.
	 * @param length capacity
	 */
	public RingBuffer(int length)
	{
		this(length, false);
	}

	/**Creates a new RingBuffer with a given capacity.
	 *
	 * @param length capacity
	 * @param allowOverwrite if no space for a data to write available - False: exception | True: overwrite
	 */
	public RingBuffer(int length, boolean allowOverwrite)
	{
		if (length <= 0)
			throw new IllegalArgumentException("wrong length: " + length);
		this.buffer = new byte[length];
		this.allowOverwrite = allowOverwrite;
	}

	/**Writes a single byte to the buffer.
	 * @param b the byte to write
	 */
	private void write(byte b)
	{
		singleByteBuf[0] = b;
		write(singleByteBuf, 0, 1);
	}

	/**Writes all bytes from a byte array to the buffer.
	 * @param data source
	 */
	private void write(byte[] data)
	{
		write(data, 0, data.length);
	}

	/**Writes a given number of bytes from a byte array to the buffer.
	 * @param b source
	 * @param offset offset of data in source array
	 * @param length data length
	 */
	private void write(byte[] b, int offset, int length)
	{
		if (b == null)
			throw new NullPointerException("b == null");
		// An empty array passes with offset 0 and length 0.
		if (offset < 0 || length < 0 || b.length != 0 && offset >= b.length || offset + length > b.length)
			throw new IllegalArgumentException("offset: " + offset + "; length: " + length);

		if (length == 0)
			return;

		// With overwrite, only the last buffer.length bytes are kept. E.g. capacity 8, length 20:
		// offset moves by 12 and length becomes 8.
		if (length > buffer.length)
		{
			if (!allowOverwrite)
				throw new BufferOverflowException();
			offset += length - buffer.length;
			length = buffer.length;
		}

		int posAfterWrite = writePos + length;
		boolean bSameCircleAfterWrite = bSameCircle;

		// Landing exactly at the array end counts as a wrap to position 0.
		if (posAfterWrite >= buffer.length)
		{
			bSameCircleAfterWrite = false;
			posAfterWrite -= buffer.length;
		}

		// Overflow happens when the write wraps past readPos, or when the writer is already a lap
		// ahead and passes readPos. E.g. capacity 8, readPos 2, writePos 6: writing 4 ends at 2 and
		// fills the buffer; writing 5 ends at 3 and overflows.
		if (posAfterWrite > readPos && !bSameCircleAfterWrite || writePos + length > readPos && !bSameCircle)
		{
			if (!allowOverwrite)
				throw new BufferOverflowException();
			// Overwriting moves the reader to the oldest kept byte and leaves the buffer full.
			readPos = posAfterWrite;
			bSameCircleAfterWrite = false;
		}

		// The copy splits at the array end, and the rest goes to the front.
		int writeLimit = buffer.length - writePos;
		int nToWrite = length < writeLimit ? length : writeLimit;
		System.arraycopy(b, offset, this.buffer, writePos, nToWrite);

		int remWrite = length - nToWrite;
		if (remWrite > 0)
		{
			bSameCircleAfterWrite = false;
			System.arraycopy(b, offset + nToWrite, buffer, 0, remWrite);
		}

		writePos = posAfterWrite;
		bSameCircle = bSameCircleAfterWrite;
	}

	/**Reads the next byte from the buffer.
	 * @return the byte read or -1 if nothing was read
	 */
	private int read()
	{
		int res = read(singleByteBuf, 0, 1);
		return res == 1 ? singleByteBuf[0] & 0xff : -1;
	}

	/**Fills a given byte array with as many bytes as it's possible.
	 * @param b destination
	 * @return actual number of bytes read
	 */
	private int read(byte[] b)
	{
		return read(b, 0, b.length);
	}

	/**Fills a given byte array with as many bytes as it's possible.
	 * @param b destination
	 * @param offset start storing from
	 * @param length how much to read
	 * @return actual number of bytes read
	 */
	private int read(byte[] b, int offset, int length)
	{
		if (b == null)
			throw new NullPointerException("b == null");
		if (offset < 0 || length < 0 || b.length != 0 && offset >= b.length || offset + length > b.length)
			throw new IllegalArgumentException("offset: " + offset + "; length: " + length);

		if (length == 0)
			return 0;
		// Equal positions on the same lap mean an empty buffer.
		if (readPos == writePos && bSameCircle)
			return 0;

		// Contiguous bytes from readPos: up to writePos, or to the array end when the data wraps.
		int readLimit = writePos > readPos ? writePos - readPos : buffer.length - readPos;
		int nToRead = length < readLimit ? length : readLimit;
		System.arraycopy(buffer, readPos, b, offset, nToRead);

		int remRead = 0;
		if (writePos <= readPos)
		{
			remRead = length - nToRead;
			// The wrapped part comes from the front and never passes writePos.
			remRead = remRead <= writePos ? remRead : writePos;
		}
		if (remRead > 0)
		{
			bSameCircle = true; //если мы перешли на начало буфера - все, мы в нем уже есть
			System.arraycopy(buffer, 0, b, offset + nToRead, remRead);
		}
		readPos = readPos + nToRead + remRead;
		if (readPos >= buffer.length)
		{
			readPos -= buffer.length;
			bSameCircle = true;
		}
		// Restarts any cached search from the new read position.
		lastSearchedByteOffset = readPos;
		return nToRead + remRead;
	}

	/**Skips a given number of bytes in the buffer.
	 * @param numToSkip number of bytes to skip
	 * @return actual number of skipped bytes
	 */
	private long skip(final long numToSkip) throws IOException
	{
		long skipped = Math.min(numToSkip, inputStream.available());
		long newReadPos = readPos + skipped;
		if (newReadPos >= buffer.length)
		{
			newReadPos -= buffer.length;
			if (newReadPos >= writePos)
			{
				skipped -= newReadPos - writePos;
				newReadPos = writePos;
			}
			bSameCircle = true;
		}
		readPos = (int) newReadPos;
		lastSearchedByteOffset = readPos;
		return skipped;
	}

	public InputStream getInputStream()
	{
		return inputStream;
	}

	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	/**searches the new data for a given byte (<b>only the new data!</b>)
	 * @param value the byte to search
	 * @return index of a data (-1 if not found)
	 */
	public int findOffsetOf(byte value)
	{
		int pos = readPos;
		// A repeat search for the same byte resumes where the previous one stopped, so each byte
		// is scanned once until the next read or skip. A found byte stays cached and is reported
		// again.
		if (value == lastSearchedByte && lastSearchedByteOffset != -1)
			pos = lastSearchedByteOffset;
		boolean bFound = false;
		// A resumed search that has wrapped to the front is on the writer's lap.
		boolean bSameCirclePos = bSameCircle || pos < readPos;
		for (; pos < writePos || !bSameCirclePos; pos++)
		{
			if (pos == buffer.length)
			{
				bSameCirclePos = true;
				pos = 0;
			}
			if (buffer[pos] == value && (pos != writePos || bSameCirclePos))
			{
				bFound = true;
				break;
			}
		}
		lastSearchedByte = value;
		lastSearchedByteOffset = pos;
		if (bFound)
		{
			// The offset is relative to readPos across the wrap. E.g. capacity 8, readPos 6, found
			// at 1: 1 - 6 + 8 = 3.
			int offset = pos - readPos;
			if (offset < 0) //т.е. мы пошли по кругу
				offset += buffer.length;
			return offset;
		}
		return -1;
	}

	private final class RingBufferInputStream extends InputStream
	{
		public int available() throws IOException
		{
			int available = writePos - readPos;
			if (available > 0)
				return available;
			else if (available < 0)
				return available + buffer.length;
			else
				//позиции совпадают: буфер либо пуст, либо полон
				return bSameCircle ? 0 : buffer.length;
		}

		public int read() throws IOException
		{
			int res = RingBuffer.this.read(singleByteBuf, 0, 1);
			return res == 1 ? singleByteBuf[0] & 0xff : -1;
		}

		public int read(byte[] b) throws IOException
		{
			return RingBuffer.this.read(b, 0, b.length);
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			return RingBuffer.this.read(b, off, len);
		}

		public long skip(long n) throws IOException
		{
			return RingBuffer.this.skip(n);
		}

	}

	private final class RingBufferOutputStream extends OutputStream
	{

		public void write(int b) throws IOException
		{
			try
			{
				singleByteBuf[0] = (byte) b;
				RingBuffer.this.write(singleByteBuf, 0, 1);
			}
			catch (BufferOverflowException e)
			{
				// Overflow reaches stream users as an IOException.
				throw new IOException(e);
			}
		}

		public void write(byte[] b) throws IOException
		{
			try
			{
				RingBuffer.this.write(b, 0, b.length);
			}
			catch (BufferOverflowException e)
			{
				throw new IOException(e);
			}
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			try
			{
				RingBuffer.this.write(b, off, len);
			}
			catch (BufferOverflowException e)
			{
				throw new IOException(e);
			}
		}

	}
}
