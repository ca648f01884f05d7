package io;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FileLoader
{
	private static URL codeBase=null;
	private static File project_workdir=new File(".");
	
	public static void setCodeBase(URL codeBase)
	{
		FileLoader.codeBase=codeBase;
	}
	
	public static Icon loadIcon(String name) throws IOException
	{
		return new ImageIcon(loadFile(name));
	}
	
	public static Image loadImage(String name) throws IOException
	{
		return new ImageIcon(loadFile(name)).getImage();
	}
	
	/**
	 * Reads a whole resource up to the end of stream. The array is first sized from available()
	 * on the fresh stream and grows when more bytes arrive, as they do from a network stream.
	 */
	public static byte[] loadFile(String name) throws IOException
	{
		int pos = 0;
		byte[] data = null;
		int read;
		InputStream is = getInputStream(name);
		
		try
		{
			data = new byte[is.available()];
			while (true)
			{
				if (pos == data.length)
					data = Arrays.copyOf(data, Math.max(2 * pos, 4096));
				read = is.read(data, pos, data.length - pos);
				if (read == - 1)
					break;
				pos += read;
			}
		}
		finally
		{
			is.close();
		}
		return Arrays.copyOf(data, pos);
	}
	
	/**
	 * With a code base set, names resolve as URLs relative to it; otherwise as files under the
	 * working directory.
	 */
	public static InputStream getInputStream(String name) throws IOException
	{
		if (codeBase != null)
			return new URL(codeBase, name).openStream();
		return new FileInputStream(new File(project_workdir, name).getAbsoluteFile());
	}
	
}
