package io;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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
	 * Reads a whole resource into an array sized once from available() on the fresh stream.
	 * Reading stops when that many bytes arrive or at end of stream.
	 */
	public static byte[] loadFile(String name) throws IOException
	{
		int pos = 0;
		byte[] data = null;
		int read;
		InputStream is = getInputStream(name);
		
		data = new byte[is.available()];
		while (pos < data.length)
		{
			read = is.read(data, pos, data.length - pos);
			if (read == - 1)
				break;
			pos += read;
		}
		is.close();
		return data;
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
