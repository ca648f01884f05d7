/*
 * Tests Pipe, an in-memory byte channel whose writes grow its ring of buffers and never lose data.
 * It also tests IOPipe, which relays an IOAsyncPort's incoming data into a pipe and passes writes
 * on to the port.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class PipeTest
{
	/**
	 * Makes a single read call, so it returns only what is buffered now, up to n bytes, as ASCII.
	 * An end-of-data -1 becomes an empty string.
	 */
	private static String read(InputStream is, int n) throws IOException
	{
		byte[] b = new byte[n];
		int nRead = is.read(b);
		return new String(b, 0, Math.max(nRead, 0), "US-ASCII");
	}

	@Test
	public void bytesComeOutInOrderAndCloseGivesEndOfData() throws IOException
	{
		// 8-byte buffers, so the 20-byte write below has to spill into further buffers.
		Pipe pipe = new Pipe(8);
		OutputStream os = pipe.getOutputStream();
		InputStream is = pipe.getInputStream();
		os.write("abc".getBytes());
		assertEquals("ab", read(is, 2));
		// more than the buffer holds: the ring grows instead of losing data
		os.write("0123456789ABCDEFGHIJ".getBytes());
		os.write('!');
		// 1 unread byte left from "abc", plus 20, plus 1 gives 22.
		assertEquals(22, is.available());
		assertEquals("c0123456789ABCDEFGHIJ!", read(is, 100));
		// An open pipe with nothing buffered reads 0 bytes, not -1, and does not wait.
		assertEquals(0, is.read(new byte[4]));
		os.write('z');
		pipe.close();
		// Data written before close is still delivered; -1 comes only once it is drained.
		assertEquals('z', is.read());
		assertEquals(-1, is.read(new byte[4]));
		assertEquals(-1, is.read());
		try
		{
			// Writing after close throws, because PipeOutputStream checks bClosed.
			os.write(1);
			fail();
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void skipMovesTheReadPosition() throws IOException
	{
		Pipe pipe = new Pipe(8);
		OutputStream os = pipe.getOutputStream();
		InputStream is = pipe.getInputStream();
		os.write("0123456789".getBytes());
		assertEquals(4, is.skip(4));
		assertEquals('4', is.read());
		// After '4' is read the position is 5 in the first 8-byte buffer, so skipping 4 crosses
		// into the second buffer and lands on '9'.
		assertEquals(4, is.skip(4)); // across into the second buffer
		assertEquals('9', is.read());

		pipe = new Pipe(8);
		os = pipe.getOutputStream();
		is = pipe.getInputStream();
		os.write("abc".getBytes());
		assertEquals("ab", read(is, 2));
		os.write("defgh".getBytes());
		// With "ab" read, c through h are buffered: skip 2 passes c and d, read gives e, and f, g,
		// h are left for skip(100) to return 3.
		assertEquals(2, is.skip(2));
		assertEquals('e', is.read());
		// more than is buffered: skips what there is and returns
		assertEquals(3, is.skip(100));
		os.write("xy".getBytes());
		assertEquals("xy", read(is, 10));
	}

	/**
	 * A stub port with no output stream; the tests call its handler directly to simulate incoming
	 * data.
	 */
	private static IOAsyncPort asyncPort(final InputStream incoming)
	{
		return new IOAsyncPort()
		{
			public InputStream getInputStream()
			{
				return incoming;
			}

			public OutputStream getOutputStream()
			{
				return null;
			}

			public void open(int timeOut)
			{
			}

			public void close()
			{
			}
		};
	}

	@Test
	public void ioPipeRelaysAnAsyncPortThroughAPipe() throws IOException
	{
		ByteArrayInputStream incoming = new ByteArrayInputStream("hello".getBytes());
		IOAsyncPort child = asyncPort(incoming);
		IOPipe ioPipe = new IOPipe(child);
		ioPipe.open(0);
		child.handler.onInputData(incoming);
		assertEquals("hello", read(ioPipe.getInputStream(), 10));
		ioPipe.close();
		try
		{
			// Once the IOPipe is closed, asking for its input stream is expected to throw
			// IOException.
			ioPipe.getInputStream();
			fail();
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void ioPipesRelayIntoTheirOwnPipes() throws IOException
	{
		final ByteArrayInputStream secondData = new ByteArrayInputStream("bbb".getBytes());
		final IOAsyncPort second = asyncPort(secondData);
		// the second port's data comes in while the first port's is being relayed
		ByteArrayInputStream firstData = new ByteArrayInputStream("aaa".getBytes())
		{
			// Delivers the second port's data from inside the first port's relay. Each IOPipe must
			// still end up with only its own port's bytes.
			public int read(byte[] b) throws IOException
			{
				int n = super.read(b);
				second.handler.onInputData(secondData);
				return n;
			}
		};
		IOAsyncPort first = asyncPort(firstData);
		IOPipe firstPipe = new IOPipe(first);
		IOPipe secondPipe = new IOPipe(second);
		firstPipe.open(0);
		secondPipe.open(0);
		first.handler.onInputData(firstData);
		assertEquals("aaa", read(firstPipe.getInputStream(), 10));
		assertEquals("bbb", read(secondPipe.getInputStream(), 10));
	}

	@Test
	public void socketPortCarriesBytesBothWays() throws IOException
	{
		// A loopback server with backlog 1; the three resources close in reverse order when the
		// block ends.
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
				Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
				Socket peer = server.accept())
		{
			IOPipe port = new IOPipe(new IOSocketPort(client));
			port.open(0);
			port.getOutputStream().write("ping".getBytes());
			assertEquals("ping", read(peer.getInputStream(), 4));
			peer.getOutputStream().write("pong".getBytes());
			byte[] b = new byte[4];
			// readFully loops because "pong" may arrive over more than one read.
			new java.io.DataInputStream(port.getInputStream()).readFully(b);
			assertArrayEquals("pong".getBytes(), b);
			port.close();
			// Closing the IOPipe is expected to close the client socket, so the peer sees end of
			// stream.
			assertEquals(-1, peer.getInputStream().read());
		}
	}
}
