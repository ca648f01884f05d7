/*
 * Carries one int code over IPC: send writes it as four big-endian bytes and flushes, and receive
 * reads four bytes back into cmd.
 */
package ipc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Ipc command with just a cmd 
 */
public class IpcByteCommand extends IpcCommand
{
    public int cmd;
    
    /**
     * @param cmd
     */
    public IpcByteCommand(int cmd)
    {
        this.cmd = cmd;
    }

    @Override
    public void send(DataInputStream is, DataOutputStream os)
            throws IOException
    {
        // DataOutputStream writes high byte first, so 258 goes out as 00 00 01 02.
        os.writeInt(cmd);
        
        os.flush();
    }

    @Override
    public void receive(DataInputStream is, DataOutputStream os)
            throws IOException
    {
        cmd = is.readInt();
    }
    
    @Override
    public String toString()
    {
        return String.format("IpcByteCommand(%d)", cmd);
    }
}
