/*
 * Base for IPC commands: subclasses write themselves in send and read themselves in receive, given
 * both directions of one connection.
 */
package ipc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Command for IPC
 */
public abstract class IpcCommand
{
    abstract public void send(DataInputStream is, DataOutputStream os)
        throws IOException;
    abstract public void receive(DataInputStream is, DataOutputStream os)
        throws IOException;
    
    @Override
    public String toString()
    {
        // Fallback text for logs when a subclass does not override it.
        return "IPC_UNKNOWN";
    }
}
