package io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Buffering input stream with fixed size buffer and minimum allocations
 */
public class RingBufferedStream extends InputStream
{
    private InputStream source;
    
    private static final int RING_BUFFER_SIZE = 1024;
    
    
    private final RingBuffer ringBuffer;
    
    /**
     * Stream, where goes data from source stream
     */
    private final OutputStream ringOs;
    
    /**
     * Stream, where from goes data when reading
     */
    private final InputStream ringIs;
    private final byte[] buff;
    
    public RingBufferedStream(InputStream source)
    {
        this.source = source;
        this.ringBuffer = new RingBuffer(RING_BUFFER_SIZE);
        this.ringOs = ringBuffer.getOutputStream();
        this.ringIs = ringBuffer.getInputStream();
        
        this.buff = new byte[RING_BUFFER_SIZE];
    }
    

    @Override
    public int read() throws IOException
    {
        fillBuffer();
        
        return ringIs.read();
    }
    
    @Override
    public int read(byte[] b) throws IOException
    {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        fillBuffer();
        int toRead = len;
        if (toRead > ringIs.available()) toRead = ringIs.available();
        
        return ringIs.read(b, off, toRead);
    }
    
    @Override
    public int available() throws IOException
    {
        fillBuffer();
        
        return ringIs.available();
    }
    
    private void fillBuffer() throws IOException
    {
        if (ringIs.available() == 0)
        {
            // With no data in buffer, a read of at least one byte waits for data
            // and sees the end of data, which available() never reports
            int avail = Math.max(source.available(), 1);

            if (avail > RING_BUFFER_SIZE) avail = RING_BUFFER_SIZE;
            int nRead = source.read(buff, 0, avail);
            if (nRead == -1) throw new EOFException();
            ringOs.write(buff, 0, nRead);
        }
    }
}
