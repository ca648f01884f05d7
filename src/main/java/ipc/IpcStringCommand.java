/*
 * Carries a string as charset-encoded bytes ended by a zero byte; one static charset serves all
 * instances, UTF-8 unless setCharset replaced it.
 */
package ipc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Ipc command with string command data
 */
public class IpcStringCommand extends IpcCommand
{
    protected static Charset charset = null;
    
    public String command = null;
    
    public IpcStringCommand()
    {
        // Only the first instance created fills in the default, and only when no charset was set
        // before.
        if (charset == null) charset = Charset.forName("utf-8");
    }
    
    public IpcStringCommand(String command)
    {
        this();
        this.command = command;
    }
    
    public static void setCharset(Charset charset)
    {
        // Changes encoding and decoding for every instance, so both peers must use the same
        // charset.
        IpcStringCommand.charset = charset;
    }
    
    @Override
    public void receive(DataInputStream is, DataOutputStream os)
            throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // command bytes are terminated by a zero byte
        byte b;
        // readByte throws EOFException if the stream ends before the terminator.
        while ((b = is.readByte()) != 0)
        {
            bos.write(b);
        }
        
        command = new String(bos.toByteArray(), charset);
    }

    @Override
    public void send(DataInputStream is, DataOutputStream os)
            throws IOException
    {
        // The encoded text must contain no zero byte, or the receiver stops reading at it.
        byte[] bytes = command.getBytes(charset);
        
        os.write(bytes);
        os.write(0);
        os.flush();
    }
}
