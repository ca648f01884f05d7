/*
 * Tests FileLoader reading bytes, images and icons from local paths. It also tests names resolved
 * against a code base URL, including an HTTP body that arrives in two parts separated by a pause.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FileLoaderTest
{
	@Test
	public void loadsBytesImageAndIcon() throws IOException
	{
		File dir = new File("target/fileloader");
		dir.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(dir, "data.bin"));
		fos.write(new byte[] { 1, 2, 3 });
		fos.close();
		// A blank 5x4 PNG, so width (5) and height (4) are told apart in the asserts.
		ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "image.png"));

		assertArrayEquals(new byte[] { 1, 2, 3 }, FileLoader.loadFile("target/fileloader/data.bin"));
		assertEquals(5, FileLoader.loadImage("target/fileloader/image.png").getWidth(null));
		// with a code base, names are URLs relative to it
		FileLoader.setCodeBase(dir.toURI().toURL());
		try
		{
			assertEquals(4, FileLoader.loadIcon("image.png").getIconHeight());
			assertArrayEquals(new byte[] { 1, 2, 3 }, FileLoader.loadFile("data.bin"));
		}
		finally
		{
			// The code base is shared static state, so it is cleared even when an assertion fails;
			// later tests then go back to plain paths.
			FileLoader.setCodeBase(null);
		}
	}

	@Test
	public void loadsAWholeResourceThatArrivesInParts() throws Exception
	{
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				// A length of 0 makes the server send a chunked body. The flush and 300 ms pause
				// split "first " from "second", so the loader must keep reading to the end of the
				// stream and not stop after the first part.
				exchange.sendResponseHeaders(200, 0); // chunked
				exchange.getResponseBody().write("first ".getBytes());
				exchange.getResponseBody().flush();
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
				}
				exchange.getResponseBody().write("second".getBytes());
				exchange.close();
			}
		});
		server.start();
		// The handler serves every path, so "data.txt" under /res/ gets the two-part body.
		FileLoader.setCodeBase(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/res/"));
		try
		{
			assertEquals("first second", new String(FileLoader.loadFile("data.txt")));
		}
		finally
		{
			FileLoader.setCodeBase(null);
			server.stop(0);
		}
	}
}
