package io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Buffering input stream with fixed size buffer and minimum allocations
 */
public class RingBufferedStream extends InputStream
{
    private InputStream source;
    
    private static final int RING_BUFFER_SIZE = 1024;
    private static final int WAIT_FOR_DATA_TIMEOUT = 10;
    
    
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
            // Wait for data, if no data was in buffer,
            // polling the source every WAIT_FOR_DATA_TIMEOUT ms
            int avail;
            while ((avail = source.available()) == 0)
            {
                // available() gives 0 at the end of data too: a read of one byte
                // waits for data or returns -1 there (a pipe returns 0 and is polled again)
                int nRead = source.read(buff, 0, 1);
                if (nRead == -1) throw new EOFException();
                if (nRead == 1)
                {
                    ringOs.write(buff, 0, 1);
                    return;
                }
                try
                {
                    Thread.sleep(WAIT_FOR_DATA_TIMEOUT);
                }
                catch (InterruptedException ex)
                {
                    throw new InterruptedIOException();
                }
            }

            if (avail > RING_BUFFER_SIZE) avail = RING_BUFFER_SIZE;
            int nRead = source.read(buff, 0, avail);
            if (nRead == -1) throw new EOFException();
            ringOs.write(buff, 0, nRead);
        }
    }
}
