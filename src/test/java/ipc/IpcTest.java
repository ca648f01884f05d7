/*
 * Tests the socket command channel: an Ipc built with a port and handler listens, a plain Ipc
 * sends, and the anonymous handler below fills each command that arrives. The handler takes the
 * blank command to fill from expected, so each test queues one there before the matching send. It
 * then hands the filled command to received, where the test waits for it, and failures go to
 * onException and land in exceptions.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IpcTest
{
    private final BlockingQueue<IpcCommand> expected = new LinkedBlockingQueue<IpcCommand>();
    private final BlockingQueue<IpcCommand> received = new LinkedBlockingQueue<IpcCommand>();
    private final BlockingQueue<Exception> exceptions = new LinkedBlockingQueue<Exception>();

    private final IpcHandler handler = new IpcHandler()
    {
        @Override
        public IpcCommand receive(DataInputStream dis, DataOutputStream dos) throws IOException
        {
            // The target comes from expected rather than from the stream, so the command read here
            // is whatever the test queued; the IpcByteCommand(0) queued before sending 42 ends up
            // holding 42.
            IpcCommand cmd = expected.poll();
            cmd.receive(dis, dos);
            received.add(cmd);
            return cmd;
        }

        @Override
        public void onException(Exception e)
        {
            exceptions.add(e);
        }
    };

    /**
     * Binding port 0 lets the system pick an unused port, and closing it at once leaves a number
     * nothing listens on, though another process may take it before it is used.
     */
    private static int freePort() throws IOException
    {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void commandSentToAPortReachesItsHandler() throws Exception
    {
        int port = freePort();
        Ipc server = new Ipc(port, handler);
        try
        {
            Ipc client = new Ipc();
            expected.add(new IpcStringCommand());
            assertTrue(client.send(port, new IpcStringCommand("привет, мир")));
            assertEquals("привет, мир", ((IpcStringCommand) received.poll(5, TimeUnit.SECONDS)).command);

            expected.add(new IpcByteCommand(0));
            assertTrue(client.send(port, new IpcByteCommand(42)));
            assertEquals(42, ((IpcByteCommand) received.poll(5, TimeUnit.SECONDS)).cmd);
        }
        finally
        {
            server.close();
        }
    }

    @Test
    public void sendWhereNothingListensFailsAndReports() throws Exception
    {
        Ipc client = new Ipc(0, handler);
        assertFalse(client.send(freePort(), new IpcByteCommand(1)));
        // poll does not wait, so the report must already be in exceptions when send returns.
        assertTrue(exceptions.poll() instanceof IOException);
    }
}
