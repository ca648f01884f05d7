/*
 * Runs RmiBinder against an RMI registry created once for the class on a free loopback port. The
 * first test binds one small remote object under several names, then checks through Naming lookups
 * that unbind removes one name and unbindAll removes the others. The second test expects rebind to
 * return false when no registry listens on the port.
 */
package util.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RmiBinderTest {

    /**
     * Minimal remote interface; the lookup test calls hello() through the stub to show that a
     * bound name leads to the exported object.
     */
    public interface Hello extends Remote {
        String hello() throws RemoteException;
    }

    public static class HelloImpl extends UnicastRemoteObject implements Hello {
        /**
         * The UnicastRemoteObject constructor exports the object, which is why it declares
         * RemoteException.
         */
        public HelloImpl() throws RemoteException {
        }

        @Override
        public String hello() {
            return "hello";
        }
    }

    /**
     * Shared by all tests in the class; base is the //host:port/ prefix that every bound name is
     * appended to.
     */
    private static Registry registry;
    private static String base;

    /**
     * Opens and then closes a socket on port 0 to learn a port that was free a moment earlier.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @BeforeClass
    public static void startRegistry() throws Exception {
        // Makes exported stubs advertise the loopback address, so calls through them go to
        // 127.0.0.1.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = freePort();
        registry = LocateRegistry.createRegistry(port);
        base = "//127.0.0.1:" + port + "/";
    }

    @AfterClass
    public static void stopRegistry() throws Exception {
        // The true argument forces the registry to unexport even if calls are still in progress.
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /**
     * Passes only when the lookup throws NotBoundException; a successful lookup fails with the
     * address as the message.
     */
    private static void assertUnbound(String address) throws Exception {
        try {
            Naming.lookup(address);
            fail(address);
        } catch (NotBoundException e) {
        }
    }

    @Test
    public void objectsAreBoundAndRemoved() throws Exception {
        RmiBinder binder = new RmiBinder();
        HelloImpl hello = new HelloImpl();
        assertTrue(binder.rebind(base + "a", hello));
        assertTrue(binder.rebind(base + "b", hello));
        assertTrue(binder.rebind(base + "c", hello));
        assertEquals("hello", ((Hello) Naming.lookup(base + "a")).hello());
        binder.unbind(base + "a");
        assertUnbound(base + "a");
        binder.unbindAll();
        assertUnbound(base + "b");
        assertUnbound(base + "c");
        // Unexports the object so that it stops accepting remote calls once the test ends.
        UnicastRemoteObject.unexportObject(hello, true);
    }

    @Test
    public void rebindToAnUnreachableRegistryFails() throws Exception {
        // No registry listens on a freshly freed port, so the binder is expected to report failure
        // by returning false.
        assertFalse(new RmiBinder().rebind("//127.0.0.1:" + freePort() + "/x", new HelloImpl()));
    }
}
