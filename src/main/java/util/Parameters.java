/*
 * Holds a string-to-string map of named parameters. It is filled from delimited "name = value"
 * text, from a stream of such text, from the attributes of a DOM node or from another Parameters
 * object, and it is written back as text or as one XML element. The backing Hashtable admits no
 * null keys or values, so setParam turns a null value into a removal. Prefix filtering in
 * asParameters lets one flat set hold dotted groups. Each instance owns its own LoggerManager,
 * which reports overwritten entries and serialization failures.
 */
package util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

import util.xml.XmlUtil;

public class Parameters
{
	public Parameters()
	{
		parameters = new Hashtable<String, String>();
		loggerManager = new LoggerManager(this);
	}

	public Parameters(final Parameters p)
	{
		this();
		for (final Map.Entry<String, String> entry : p.parameters.entrySet())
		{
			// Each value is copied into a new String, and the new object gets its own
			// LoggerManager from this(), not the source's.
			parameters.put(entry.getKey(), new String(entry.getValue()));
		}
	}

	public Parameters(final String paramStr, final String delim) throws ParseException
	{
		this();
		fromString(paramStr, delim);
	}

	public Parameters(InputStream is, final String delim) throws IOException, ParseException
	{
		this();
		fromStream(is, delim);
	}

	/**
	 * Each attribute of the node becomes one entry from attribute name to attribute value; child
	 * nodes and text are not read.
	 */
	public Parameters(Node node)
	{
		this();

		NamedNodeMap attributes = node.getAttributes();
		final int length = attributes.getLength();

		for (int i = 0; i < length; i++)
		{
			final Node attribute = attributes.item(i);
			parameters.put(attribute.getNodeName(), attribute.getNodeValue());
		}
	}


	public String getParam(final String name)
	{
		return parameters.get(name);
	}

	public String getParam(final String name, final String defaultValue)
	{
		final String value = parameters.get(name);

		// A missing name returns a fresh String copy of the default.
		return value != null ? value : new String(defaultValue);
	}

	public String getParamE(final String name) throws ParameterNotFoundException
	{
		final String value = parameters.get(name);

		if (value == null)
	    {
		    throw new ParameterNotFoundException(name);
	    }

		return value;
	}

	public void setParam(final String name, final String value)
	{
		// A null value deletes the name instead of storing it, because the Hashtable rejects null
		// values.
		if (value != null)
		{
			parameters.put(name, value);
		}
		else
		{
			parameters.remove(name);
		}
	}

	/**
	 * These three getters return live views of the backing map, so removing through them changes
	 * this object.
	 */
	public Set<String> getNames()
	{
		return parameters.keySet();
	}

	public Collection<String> getValues()
	{
		return parameters.values();
	}

	public Set<Map.Entry<String, String>> getPairs()
	{
		return parameters.entrySet();
	}

	public void add(Parameters p)
	{
		for (Map.Entry<String, String> entry : p.parameters.entrySet())
		{
			// An existing key is logged at FINER and then replaced; every value is copied into a
			// new String.
			if (parameters.get(entry.getKey()) != null)
			{
				loggerManager.log(Level.FINER, "Parameters.add(): param {0} was overwritten with value {1}",
				                                          new Object[]{entry.getKey(), entry.getValue()});
			}

			parameters.put(entry.getKey(), new String(entry.getValue()));
		}
	}

	public void remove(final Parameters p)
	{
		// Each name that p holds is removed, whatever its value there.
		for (final String name : p.getNames())
		{
			this.setParam(name, null);
		}
	}

	public Parameters asParameters(String prefix)
	{
		String value;
		Parameters p;

		// An empty prefix copies every entry unchanged. Otherwise "db" becomes "db.", only names
		// starting with it are copied, and the prefix is cut off: "db.host" becomes "host", and a
		// name that is exactly "db" is skipped.
		if (prefix.equals(""))
	    {
		    prefix = null;
	    }
		else
	    {
		    prefix = prefix + '.';
	    }

		p = new Parameters();
		for (final Map.Entry<String, String> entry : parameters.entrySet())
		{
			final String name = entry.getKey();
			value = entry.getValue();

			if ((prefix != null) && !name.startsWith(prefix))
			{
				continue;
			}
			p.setParam(name.substring((prefix == null) ? 0 : prefix.length()), value);
		}

		return p;
	}

	public void toStream(final OutputStream os, final String delim) throws IOException
	{
		// The writer uses the platform default charset. Each pair is followed by delim, so the
		// output ends with delim, and the pairs come in Hashtable order, not insertion order.
		final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));

		for (final Map.Entry<String, String> entry : parameters.entrySet())
		{
			bw.write(entry.getKey() + " = " + entry.getValue());
			bw.append(delim);
		}

		bw.flush();

		os.flush();
	}

	public void fromStream(InputStream is, final String delim) throws IOException, ParseException
	{
		final InputStreamReader isr = new InputStreamReader(is);
		final StringBuilder sb = new StringBuilder();

		CharBuffer cbuf = CharBuffer.allocate(1024);	// 1k
		// After each read, position() counts the valid chars, and rewind sets it back to 0 for the
		// next read. The loop ends when read returns -1 at end of stream, or 0.
		while (isr.read(cbuf) > 0)
		{
			sb.append(cbuf.array(), 0, cbuf.position());
			cbuf.rewind();
		}

		fromString(sb.toString(), delim);
	}

	public void fromString(final String paramStr, final String delim) throws ParseException
	{
		// The map is cleared first, so when a ParseException is thrown the entries parsed before
		// the bad piece remain.
		parameters.clear();

		// delim is a regular expression for String.split. The -1 limit keeps trailing empty
		// pieces, which are then skipped as blank.
		final String[] params = paramStr.split(delim, -1);

		for (int i = 0; i < params.length; i++)
		{
			final String param = params[i].trim();
			if (param.equals(""))
			{
				continue;
			}

			final int pos = param.indexOf('=');
			// pos > 0 needs at least one char before the first '='. "a = 1; b=2" split on ";"
			// gives a to "1" and b to "2", "a=b=c" gives a to "b=c", and "a=" gives an empty
			// value; a piece with no '=' or a blank name fails.
			if (pos > 0)
			{
				final String name = param.substring(0, pos).trim();
				final String value = param.substring(pos + 1).trim();
				if (name.length() > 0)
				{
					parameters.put(name, value);

					continue;
				}
			}
			throw new ParseException(String.format("wrong syntax in parameter \"%s\"", param), -1);
		}
	}

	public String toString(final String delim)
	{
		final StringBuilder sb = new StringBuilder();

		for (final Map.Entry<String, String> entry : parameters.entrySet())
		{
			sb.append(entry.getKey());
			sb.append(" = ");
			sb.append(entry.getValue());
			sb.append(delim);
		}

		return sb.toString();
	}

	@Override
	public String toString()
	{
		return toString("\n");
	}

	public void toXml(final String tagName, final OutputStream os, final Charset charset, int tabOffset)
			throws IOException
	{
		final DataOutputStream dos = new DataOutputStream(os);

		// With tabOffset 0 and entries a=1 and b=2 the output is "<tag\n    a = '1'\n    b = '2'
		// />\n", with the pair order depending on the map.
		dos.write(String.format("%s<%s\n", Util.getLevelOffsetStr(tabOffset), tagName).getBytes(charset));

		int i = 0, size = parameters.size();
		for (final Map.Entry<String, String> entry : parameters.entrySet())
		{
			dos.write(String.format("%s%s = '%s'", Util.getLevelOffsetStr(tabOffset + 1),
			                                               XmlUtil.escapeString(entry.getKey()),
			                                               XmlUtil.escapeString(entry.getValue())).getBytes(charset));

			// This is true for every entry but the last, so " />" closes on the last attribute's
			// line.
			if(i++ < size - 1)
			{
				dos.write("\n".getBytes(charset));
			}
		}

		dos.write(" />\n".getBytes(charset));

		// DataOutputStream adds no buffer of its own, so flushing os pushes out everything
		// written.
		os.flush();
	}

	public String toXml(final String tagName, int tabOffset)
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try
		{
			// Encoding and decoding both use the default charset, so the text survives the round
			// trip. An IOException is logged at SEVERE and yields null.
			toXml(tagName, baos, Charset.defaultCharset(), tabOffset);
		}
		catch (IOException e)
		{
			loggerManager.log(Level.SEVERE, e, "unable to serialize parameters \"{0}\"",
			                          new Object[]{tagName});

			return null;
		}

		return new String(baos.toByteArray());
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// The copy is made through the copy constructor, not Object.clone.
		return new Parameters(this);
	}

	public LoggerManager getLoggerManager()
	{
		return loggerManager;
	}

	private Map<String, String> parameters;
	private LoggerManager loggerManager;
}
