package ipc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Handler for received ipc commands
 */
public interface IpcHandler
{
    /**
     * Handle received command
     * @param dis InputStream
     * @param dos OutputStream
     * @return received ipc command
     * @throws IOException
     */
    public IpcCommand receive(DataInputStream dis, DataOutputStream dos)
            throws IOException;
    
    /**
     * Callback for exceptions, occurred on receiving ipc command
     * @param e exception
     */
    public void onException(Exception e);
}
