package io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

/**
 * Each block is written as a flag byte: 1 means gzip data preceded by its length as a 4-byte
 * big-endian int, 0 means raw data that follows directly.
 */
public class GZIPStreamHandler extends StreamHandler
{
	private ByteArrayOutputStream baos = null; //буфер, куда пишем данные перед сжатием
	private InputStreamWrap isw = new InputStreamWrap(null); //обертка над InputStream для чтения данных
	private OutputStreamWrap osw = new OutputStreamWrap(null); //обертка над OutputStream для записи данных
	private boolean bSmartCompress = true; //если данные не становятся меньше при сжатии - не сжимаем их
	private LoggerManager loggerManager = new LoggerManager(this);

	public GZIPStreamHandler() throws IOException
	{
		super();
		prepareOutputStreams();
	}

	public GZIPStreamHandler(InputStream is, OutputStream os) throws IOException
	{
		super(is, os);
		prepareOutputStreams();
	}
	
	@Override
	public InputStream getInputStream()
	{
		return isw;
	}

	@Override
	public OutputStream getOutputStream()
	{
		return osw;
	}
	
	@Override
	public boolean startBlock() throws IOException
	{
		if (!super.startBlock())
			return false;
		// Any byte other than 1, including -1 at end of stream, selects the uncompressed path.
		boolean bDataCompressed = is.read() == 1; //прочитаем флаг, показывающий, сжаты данные или нет
		if (bDataCompressed)
		{ //если данные сжаты, то нужно узнать размер сжатых данных
			int length = new DataInputStream(is).readInt(); //считаем размер сжатых данных
			// The limit keeps the gzip reader from consuming bytes that belong to the next block.
			isw.setInputStream(new GZIPInputStream(new LimitedInputStream(is, length))); //поток с ограниченным размером
		}
		else
			isw.setInputStream(is);
		return true;
	}
	
	@Override
	public void endBlock() throws IOException
	{
		osw.flush();
		byte[] data = baos.toByteArray(); //данные, которые мы будем передавать
		byte[] compressed = null; //сжатые данные
		
		// With smart compression on, blocks of 60 bytes or less are sent raw without trying gzip.
		if (!bSmartCompress || data.length > 60)
		{
			ByteArrayOutputStream baosCompressed=new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(baosCompressed);
			gos.write(data);
			gos.finish();
			gos.close();
			compressed = baosCompressed.toByteArray();
		}
		
		// The compressed form is used only if it saves more than the length field costs. E.g. 100
		// bytes compressing to 95: 95 < 96, so it is sent. With smart compression off, the block
		// above always ran, so compressed is set here.
		if (!bSmartCompress || (compressed != null && compressed.length < data.length - 4))
		{ //4 - размер поля с длиной сжатых данных
			//сохраняем сжатые данные
			loggerManager.log(Level.FINER, "writting compressed data (size: {0,number}, compressed: {1,number})",
					new Object[]{data.length, compressed.length});
			os.write(1); //сжатые данные
			new DataOutputStream(os).writeInt(compressed.length); //размер сжатых данных
			os.write(compressed);
		}
		else
		{
			loggerManager.log(Level.FINER, "writting uncompressed data (size: {0,number})",
					new Object[]{data.length});
			os.write(0); //не сжатые данные
			os.write(data);
		}
		os.flush();
		// A fresh buffer is set before super.endBlock() so the next block starts empty.
		prepareOutputStreams();
		super.endBlock();
	}

	public void setSmartCompress(boolean bSmartCompress)
	{
		this.bSmartCompress = bSmartCompress;
	}
	
	private void prepareOutputStreams() throws IOException
	{
		baos=new ByteArrayOutputStream();
		osw.setOutputStream(baos);
	}

	public LoggerManager getLoggerManager()
	{
		return loggerManager;
	}
	
}
