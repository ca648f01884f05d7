package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Handler, connected to input and output streams, handles data from intput stream.
 * Blocking marks allows to separate input stream data by blocks.
 */
public class StreamHandler
{
    public String LOG = "streamhandler";
    
    protected InputStream is;
    protected OutputStream os;
    
    private StreamHandler precHandler;
    
    protected long timeout = 0;
    
    /**
     * Create stub StreamHandler
     */
    public StreamHandler() throws IOException
    {
        setInputStream(null);
        setOutputStream(null);
        
        precHandler = null;
    }
    
    /**
     * Create handler with given streams
     * @param is input stream (data source)
     * @param os output stream (data destination)
     * @throws IOException
     */
    public StreamHandler(InputStream is, OutputStream os)
        throws IOException
    {
        setInputStream(is);
        setOutputStream(os);
        
        precHandler = null;
    }
    
    /**
     * Create handler with streams from another StreambHandler
     * @param precHandler
     */
    public StreamHandler(StreamHandler precHandler)
    {
        this.precHandler = precHandler;
        
        setInputStream(precHandler.getInputStream());
        setOutputStream(precHandler.getOutputStream());
    }
    
    public InputStream getInputStream()
    {
        return is;
    }
    
    public OutputStream getOutputStream()
    {
        return os;
    }
    
    public void setInputStream(InputStream is)
    {
        this.is = is;
    }
    
    public void setOutputStream(OutputStream os)
    {
        this.os = os;
    }
    
    /**
     * Set timeout for waiting new data, if No data received while timeout expired,
     * startBlock() throws IOTimeoutException<br/>
     * default value: 0 - no timeout
     * @param timeout timeout, ms
     */
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }
    
    /**
     * Begin new data block
     * @return true, if block started
     * @throws IOException if occurs while waiting new data.
     * @throws IOTimeoutException if new data is not arrived while timeout expired
     * @see setTimeout
     */
    public boolean startBlock()
        throws IOException, IOTimeoutException
    {
        // NOTE: before wait for new block data, call precHandler.startBlock();
        // if it returns false, return false with no waiting;
        // if it returns true, wait for data, as shown below, return true;
        
        if ((precHandler != null) && (precHandler.startBlock() == false)) return false;
        
        boolean bDataAvailable = false;
        long timeoutExpire = System.currentTimeMillis() + timeout;
        do
        {
            bDataAvailable = is.available() > 0;
            if (bDataAvailable == false)
            {
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException ex)
                {
                    throw new InterruptedIOException();
                }
            }
        }
        while ((bDataAvailable == false) && ((timeout == 0) || ((timeout > 0) && (timeoutExpire > System.currentTimeMillis()))));
       
        if (bDataAvailable == false)
        {
            if (timeout > 0) throw new IOTimeoutException("timeout expired");
            return false;
        }
        
        return true;
    }
    
    /**
     * Call, when data block is received, for prepare to receive next block data
     * @throws IOException
     */
    public void endBlock() throws IOException
    {
        if (precHandler != null) precHandler.endBlock();
    }
    
    /**
     * Ask, who has data available
     * @return amount of data available, bytes
     * @exception IOException
     */
    public int available() throws IOException
    {
        return is.available();
    }
}
