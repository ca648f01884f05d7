package util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Реализация потока вывода, хранящего данные в виде кусков массивов байт. Записываемые массивы не копируются, что позволяет, в отличие от класса {@link java.io.ByteArrayOutputStream},
 * избежать дополнительного использования памяти при записи.
 * <p>
 * Если же необходимо иметь массив, то при вызове метода {@link #toByteArray()} данные из кусков склеиваются в один общий массив, хранящийся в {@link #byteArray}. При этом поле {@link #chunks}
 * очищается, для освобождения памяти; поле {@link #closed} устанавливается, чтобы больше не было возможности запись в поток (т.к данные из него пропадут, в результате чего может незаметно
 * происходить неправильное поведение).
 * </p>
 */
public class ChunkedByteArrayOutputStream extends OutputStream
{
	/**
	 * Класс, представляющий кусок массива байтов, задаваемый массивом #arr, смещением #off и длиной #len.
	 */
	private static class Chunk
	{
		/**
		 * Массив байт.
		 */
		public final byte[] arr;

		/**
		 * Офсет куска относительно массива.
		 */
		public final int off;

		/**
		 * Количество байтов в куске.
		 */
		public final int len;

		public Chunk(byte[] arr, int off, int len)
		{
			this.arr = arr;
			this.off = off;
			this.len = len;
		}
	}

	/**
	 * Связный список кусков.
	 */
	private LinkedList<Chunk> chunks;

	/**
	 * Массив комбинированных данных.
	 */
	private byte[] byteArray;

	/**
	 * Размер как сумма размеров всех чанков.
	 */
	private int size;

	/**
	 * Признак закрытия потока. После закрытия данные записываться не будут, при попытке записи выбрасывается исключение.
	 */
	private boolean closed;

	{ // Инициализация массива чанков
		chunks = new LinkedList<Chunk>();
	}

	/**
	 * Возвращает текущий размер буфера.
	 * @return вернёт текущий размер буфера.
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Возвращает массив со всеми данными.
	 * @return массив со всеми данными.
	 */
	public byte[] toByteArray()
	{
		// After the first call, the same array instance is returned every time, so changes made by
		// one caller are seen by the others.
		if (byteArray != null)
		{
			return byteArray;
		}
		byteArray = new byte[size];
		int off = 0;
		for (Chunk chunk : chunks)
		{
			// Chunks are copied in write order, one after another.
			System.arraycopy(chunk.arr, chunk.off, byteArray, off, chunk.len);
			off += chunk.len;
		}
		chunks = null; // Очищение массива чанков
		closed = true; // Закрытие потока
		return byteArray;
	}

	@Override
	public void write(int b) throws IOException
	{
		checkClosed();
		// Each single byte becomes a chunk of its own.
		byte[] arr = new byte[1];
		arr[0] = (byte) b;
		chunks.add(new Chunk(arr, 0, 1));
		size++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		checkClosed();
		if (off + len > b.length)
		{
			throw new ArrayIndexOutOfBoundsException(off + len - 1);
		}
		// The caller's array is kept by reference, so changing it after the write changes the
		// stored data.
		chunks.add(new Chunk(b, off, len));
		// size is an int that sums every written length; toByteArray uses it as the merged array
		// length.
		size += len;
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		checkClosed();
		chunks.add(new Chunk(b, 0, b.length));
		size += b.length;
	}

	@Override
	public void close() throws IOException
	{
		// Only blocks further writes; data already written can still be read through toByteArray.
		closed = true;
	}

	private void checkClosed() throws IOException
	{
		if (closed)
		{
			throw new IOException("Stream closed");
		}
	}
}
