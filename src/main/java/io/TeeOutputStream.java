package io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import su.caltetia.logging.LoggerManager;

/**
 * Special output stream, which duplicates all write operations to another stream(s)
 */
public final class TeeOutputStream extends OutputStream
{
    private final OutputStream out;
    private OutputStream[] tees;
    
    private final Listener listener;

    private static final String bundleName =  TeeOutputStream.class.getPackage().getName() + ".i18n." + TeeOutputStream.class.getSimpleName();
    private LoggerManager log = new LoggerManager(this, bundleName);
    
    /**
     * Create TeeOutputStream from 2 streams
     * @param out main output stream
     * @param tee tee stream
     */
    public TeeOutputStream(OutputStream out, OutputStream tee)
    {
        this(out, new OutputStream[] { tee }, null);
    }
    
    /**
     * Create TeeOutputStream
     * @param out main output stream
     * @param tees tees output streams
     */
    public TeeOutputStream(OutputStream out, OutputStream[] tees)
    {
        this(out, tees, null);
    }
    
    /**
     * Create TeeOutputStream from 2 streams with listener for processing IO errors
     * @param out main output stream
     * @param tee tee stream
     * @param listener listener for processing exceptions
     */
    public TeeOutputStream(OutputStream out, OutputStream tee, Listener listener)
    {
        this(out, new OutputStream[] { tee }, listener);
    }
    
    /**
     * Create TeeOutputStream
     * @param out main output stream
     * @param tees tees output streams
     * @param listener listener for processing exceptions
     */
    public TeeOutputStream(OutputStream out, OutputStream[] tees, Listener listener)
    {
        checkOut(out);
        this.out = out;
        setTees(tees);
        this.listener = listener;
    }
    
    /**
     * Set tees
     * @param tees array of OutputStreams for duplicating data
     */
    public void setTees(OutputStream[] tees)
    {
        checkTees(tees);
        
        this.tees = new OutputStream[tees.length];
        for (int i = 0; i < tees.length; i++) this.tees[i] = tees[i];
    }

    public OutputStream[] getTees()
    {
        return tees;
    }
    
    @Override
    public void write(int b) throws IOException
    {
        out.write(b);
        for (int i = 0; i < tees.length; i++)
        {
            try { tees[i].write(b); } catch (Exception e)
            {
                log.log(Level.SEVERE, e, "LOG_EXCEPTION_CATCHED", i);
                if (listener != null) listener.onException(e, i);
            }
        }
    }
    
    @Override
    public void write(byte[] b) throws IOException
    {
        out.write(b);
        for (int i = 0; i < tees.length; i++)
        {
            try { tees[i].write(b); } catch (Exception e)
            {
                log.log(Level.SEVERE, e, "LOG_EXCEPTION_CATCHED", i);
                if (listener != null) listener.onException(e, i);
            }
        }
    }
    
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
        for (int i = 0; i < tees.length; i++)
        {
            try { tees[i].write(b, off, len); } catch (Exception e)
            {
                log.log(Level.SEVERE, e, "LOG_EXCEPTION_CATCHED", i);
                if (listener != null) listener.onException(e, i);
            }
        }
    }
    
    @Override
    public void flush() throws IOException
    {
        out.flush();
        for (int i = 0; i < tees.length; i++)
        {
            try { tees[i].flush(); } catch (Exception e)
            {
                log.log(Level.SEVERE, e, "LOG_EXCEPTION_CATCHED", i);
                if (listener != null) listener.onException(e, i);
            }
        }
    }
    
    @Override
    public void close() throws IOException
    {
        try
        {
            out.close();
        }
        finally
        {
            for (int i = 0; i < tees.length; i++)
            {
                try { tees[i].close(); } catch (Exception e)
                {
                    log.log(Level.SEVERE, e, "LOG_EXCEPTION_CATCHED", i);
                    if (listener != null) listener.onException(e, i);
                }
            }
        }
    }
    private void checkOut(OutputStream outArg)
    {
        if (outArg == null) throw new NullPointerException("out is null");
    }
    
    private void checkTees(OutputStream[] teesArg)
    {
        if (teesArg == null) throw new NullPointerException("tees is null");
        if (teesArg.length == 0) throw new IllegalArgumentException("tees is empty");
        for (int i = 0; i < teesArg.length; i++)
        {
            if (teesArg[i] == null) throw new NullPointerException("tees[" + i + "] is null");
        }                
    }
    
    /**
     * Listener interface for processing exceptions, occurred when duplicating data to tees
     */
    public interface Listener
    {
        public void onException(Exception e, int teeIndex);
    }
}
