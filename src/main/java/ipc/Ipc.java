/*
 * Sends commands over TCP to ports on the local host and, given a positive port and a handler,
 * listens on that port with a server thread that starts one client thread per accepted connection.
 * Each client thread passes the connection's data streams to the handler's receive, logs the
 * returned command, closes the connection and removes itself from the shared clientThreads list.
 * The srvsockThread field also acts as the server loop's run flag: close() clears it, interrupts
 * the thread, then closes the server socket and the wraps of live client threads. IpcCommand
 * subclasses write their wire format in send and read it in receive.
 */
package ipc;

import io.SocketWrap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

/**
 * Interprocess communication, uses tcp/ip protocol
 * IPC can send to ports and receive from ports;
 * if not given IpcHandler for received data, incoming data ignored
 */
public class Ipc
{
    /**
     * Resource bundle name is the package, then ".i18n.", then the simple class name, giving
     * "ipc.i18n.Ipc".
     */
    private static final String bundleName = Ipc.class.getPackage().getName() + ".i18n." + Ipc.class.getSimpleName();
    private LoggerManager loggerManager = new LoggerManager(Ipc.class, bundleName);
    
    /**
     * Set only by the listening constructor, and cleared by close().
     */
    protected ServerSocket srvsock = null;
    protected final IpcHandler handler;
    /**
     * Shared by send-only instances: reported exceptions are dropped, so a failed send shows only
     * as a false result.
     */
    protected static IpcHandler stubHandler =
            new IpcHandler()
    {
        @Override
        public void onException(Exception e)
        {
            ;
        }
        
        @Override
        public IpcCommand receive(DataInputStream dis, DataOutputStream dos)
                throws IOException
        {
            // The no-argument constructor starts no server thread, so instances it creates never
            // call this.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    };
    
    protected SrvsockThread srvsockThread = null;
    protected final Vector<ClientThread> clientThreads = new Vector<ClientThread>();
    /**
     * Read at accept time and applied as the socket read timeout only when positive, so setTimeout
     * affects only connections accepted afterwards.
     */
    protected int timeout = 5000;
    
    /**
     * Create IPC (can send only)
     */
    public Ipc()
    {
        handler = stubHandler;
    }
    
    /**
     * Create IPC, send to ports, receive from given port
     * @param port port for listening; when port <= 0, ipc will run as client
     * @param handler IpcHandler for received data
     * @throws IOException can occurred only on port listening starting
     */
    public Ipc(int port, IpcHandler handler)
            throws IOException
    {
        // Stored even when not listening, because send reports its errors here; a null handler
        // makes that call throw, which send's catch-all swallows.
        this.handler = handler;
        
        // Both conditions are needed to listen: Ipc(0, h) or Ipc(8000, null) creates a send-only
        // instance.
        if ((port > 0) && (handler != null))
        {
            // A bind failure propagates before any thread is started.
            srvsock = new ServerSocket(port);
            srvsockThread = new SrvsockThread(this);
            srvsockThread.start();
        }
    }
    
    /**
     * Close ipc on receiving port
     */
    public void close()
    {
        if (srvsockThread != null)
        {
            // The field is cleared before the interrupt so the run loop's identity check fails on
            // its next pass.
            Thread t = srvsockThread;
            
            srvsockThread = null;
            
            t.interrupt();
        }
        
        try
        {
            if (srvsock != null)
            {
                // Closing the server socket makes a blocked accept throw; the server loop sees the
                // socket closed and does not report that error.
                srvsock.close();
                srvsock = null;
            }
        }
        catch (IOException ex)
        {
        }

        // Holding the lock stops client threads from removing themselves while the list is walked.
        synchronized (clientThreads)
        {
            for (int i = 0; i < clientThreads.size(); i++)
            {
                ClientThread t = clientThreads.elementAt(i);
                
                // A thread that has not yet built its wrap has a null sockWrap and is skipped.
                if ((t != null) && (t.sockWrap != null)) t.sockWrap.close();
            }
        }
    }

    /**
     * Send command to given port
     * @param port target port
     * @param cmd command
     */
    public boolean send(int port, IpcCommand cmd)
    {
        // Becomes true only after the command has been sent without an IOException.
        boolean bRet = false;
        
        Socket socket = null;
        SocketWrap sockWrap = null;
        try
        {
            // Always connects to the local host's address, so only processes on this machine are
            // reached.
            socket = new Socket(Inet4Address.getLocalHost(), port);
            
            sockWrap = new SocketWrap(socket);
            
            loggerManager.log(Level.INFO, "sending ipc command: {0}", cmd);
            // The command gets both directions of the connection, so it can also read a reply.
            cmd.send(sockWrap.is, sockWrap.os);
            
            bRet = true;
        }
        catch (IOException ex) 
        { 
            // Errors thrown by the handler itself are swallowed so send still returns its result.
            try { handler.onException(ex); } catch (Throwable t) {}
        }
        
        // Runs after both success and failure; when the connection was never made the wrap is
        // null.
        if (sockWrap != null) sockWrap.close();
        
        return bRet;
    }
    
    /**
     * Set receiving data timeout, ms
     * @param timeout receiving data timeout, ms
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
    
    /**
     * Thread for listening ipc port
     */
    protected class SrvsockThread extends Thread
    {
        private Ipc ipc;
        
        public SrvsockThread(Ipc ipc)
        {
            this.ipc = ipc;
        }
        
        @Override
        public void run()
        {
            // Exits once close() has replaced or cleared the field.
            while (ipc.srvsockThread == this)
            {
                try
                {
                    if (ipc.srvsock.isClosed() == false)
                    {
                        Socket clientsock = ipc.srvsock.accept();
                        
                        // Set before the dialog starts, so a handler's read that waits too long
                        // fails with a timeout IOException, which goes to onException.
                        if (ipc.timeout > 0) clientsock.setSoTimeout(ipc.timeout);
                        ClientThread t = new ClientThread(ipc, clientsock);
                        
                        // Added before start so the thread's own removal always finds it.
                        synchronized (ipc.clientThreads)
                        {
                            ipc.clientThreads.add(t);
                        }

                        t.start();
                    }
                    else return;
                }
                catch (IOException ex)
                {
                    // Errors are reported only while the server socket is open; after close() the
                    // loop then exits on the flag.
                    try { if (ipc.srvsock.isClosed() == false) ipc.handler.onException(ex); } catch (Throwable t) {}
                }
            }
        }
    }
    
    /**
     * Thread for single receiving dialog
     */
    protected class ClientThread extends Thread
    {
        private Ipc ipc;
        private Socket socket;
        
        public SocketWrap sockWrap = null;
        
        public ClientThread(Ipc ipc, Socket socket)
        {
            this.ipc = ipc;
            this.socket = socket;
        }
        
        @Override
        public void run()
        {
            try
            {
                // Built on this thread, so close() can see null here for a thread that has just
                // started.
                sockWrap = new SocketWrap(socket);
                
                IpcCommand res = ipc.handler.receive(sockWrap.is, sockWrap.os);

                if (res != null)
                {
                    loggerManager.log(Level.INFO, "received ipc command: {0}", res);
                }
                else
                {
                    loggerManager.log(Level.WARNING, "received null ipc command");
                }
            }
            catch (IOException e)
            {
                // Failures on a socket that is already closed are not reported.
                try { if (socket.isClosed() == false) ipc.handler.onException(e); } catch (Throwable t) {}
            }
            
            if (sockWrap != null) 
            {
                sockWrap.close();
            }

            // Runs after success or failure, keeping the list to unfinished dialogs.
            synchronized (ipc.clientThreads)
            {
                ipc.clientThreads.remove(this);
            }
        }
    }

    public LoggerManager getLoggerManager()
    {
        return loggerManager;
    }
}
