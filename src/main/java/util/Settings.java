/*
 * Keeps an ordered list of options read from a text file of "name = value" lines, together with
 * the comment and blank lines above each option, and writes them back in the same order. Three
 * parallel vectors share one index per option. load records the file name, parses the file with
 * preload and then calls the toVars hook. save calls the fromVars hook before writing, so
 * subclasses can map options to and from their own fields.
 */
package util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.Vector;

public class Settings
{
	public Settings()
	{
		names = new Vector<String>();
		values = new Vector<String>();
		comments = new Vector<String>();
	}

	public void preload(String fname) throws IOException, URISyntaxException, OptionNotFoundException
	{
		final FileInputStream fin;
		final BufferedInputStream in;
		final BufferedReader br;
		String line;
		int nLine;
		int pos;
		StringBuilder comment;

		fin = new FileInputStream(new File(fname).getAbsoluteFile());
		in = new BufferedInputStream(fin);
		br = new BufferedReader(new InputStreamReader(in));

		nLine = 0;
		line = null;
		comment = new StringBuilder();

		try
		{
			while ((line = br.readLine()) != null)
			{
				nLine++;
				line = line.trim();
				// empty lines are kept in the comment as separators
				if ((line.length() == 0) || (line.charAt(0) == '#'))
				{
					comment.append(line);
					comment.append('\n');
					continue;
				}

				pos = line.indexOf('=');
				// An option needs a non-blank name before the first '='. Any other line aborts
				// with an IOException that carries the file name and the 1-based line number.
				if (pos > 0)
				{
					final String name = line.substring(0, pos).trim();
					final String value = line.substring(pos + 1).trim();
					if (name.length() > 0)
					{
						// preload appends without clearing. Duplicate names are all kept, but
						// lookups through indexOf see only the first one.
						names.add(name);
						values.add(value);
						comments.add(comment.toString());
						comment = new StringBuilder();

						continue;
					}
				}
				throw new IOException("Wrong syntax: \"" + line + "\" in file " + fname + " at line " + nLine);
			}
		}
		finally
		{
			try
			{
				// Only fin is closed; it holds the file that the reader wrappers read from.
				fin.close();
			}
			catch (IOException ex)
			{
			}
		}
	}

	public void load(String fname) throws Exception
	{
		this.fname = fname;
		preload(fname);
		toVars();
	}

	public void save() throws IOException
	{
		save(fname);
	}

	public void save(final String fileName) throws IOException
	{
		fromVars();

		final FileOutputStream fout;
		final BufferedWriter bw;

		fout = new FileOutputStream(fileName);
		bw = new BufferedWriter(new OutputStreamWriter(fout));

		for (int i = 0; i < names.size(); i++)
		{
			// A stored comment already ends each of its lines with '\n', so it is written verbatim
			// right above its option.
			bw.write(comments.get(i));
			bw.write(names.get(i) + " = " + values.get(i));
			bw.newLine();
		}

		bw.flush();
		fout.flush();
		fout.close();
	}

	public String getString(final String name)
	{
		int i = names.indexOf(name);
		return i != -1 ? values.elementAt(i) : null;
	}

	public String getStringE(final String name) throws OptionNotFoundException
	{
		int i = names.indexOf(name);
		if (i == -1)
		{
			throw new OptionNotFoundException(name);
		}
		return values.elementAt(i);
	}

	public String getString(final String name, String defValue)
	{
		String val = getString(name);
		return val != null ? val : defValue;
	}

	public String getComment(final String name, boolean keepCommentSymbols) throws OptionNotFoundException
	{
		int index = names.indexOf(name);

		if (index == -1)
		{
			throw new OptionNotFoundException(name);
		}

		// The method returns the last block of non-blank lines above the option. For "# a\n\n#
		// b\n# c\n" it returns "# b\n# c", or "b\nc" without symbols. A blank line directly above
		// the option ends the search with nothing found, and the result is "".
		final String comment = comments.get(index);
		// The limit keeps blank lines at the end; the last item, after the final '\n', is left out
		// below.
		final String[] commentLines = comment.split("\\n", -1);

		for (int i = 0; i < commentLines.length; i++)
		{
			commentLines[i] = commentLines[i].trim();
		}

		int lastLineId = -1;
		int firstLineId = -1;

		// The scan starts at length - 2 to skip the empty item after the final '\n', and it stops
		// at the first blank line above the block.
		for (int i = commentLines.length - 2; i >= 0 && firstLineId == -1; i--)
		{
			if (!"".equals(commentLines[i]) && (lastLineId == -1))
			{
				lastLineId = i;
			}
			else if ("".equals(commentLines[i]) && (firstLineId == -1))
			{
				firstLineId = i + 1;
			}
		}

		if (lastLineId == -1)
	    {
		    return "";
	    }

		if (firstLineId == -1)
	    {
		    firstLineId = 0;
	    }

		if (!keepCommentSymbols)
	    {
		    for (int i = 0; i < commentLines.length; i++)
		    {
			    // replaceFirst removes the first '#' wherever it sits in the line.
			    commentLines[i] = commentLines[i].replaceFirst("#", "").trim();
		    }
	    }

		final StringBuilder sb = new StringBuilder();

		for (int i = firstLineId; i <= lastLineId; i++)
		{
			sb.append(commentLines[i]);

			if (i < lastLineId)
		    {
			    sb.append("\n");
		    }
		}

		return sb.toString();
	}

	public void setComment(final String name, final String comment) throws OptionNotFoundException
	{
		final int index = names.indexOf(name);

		if (index == -1)
	    {
		    throw new OptionNotFoundException(name);
	    }

		// Each line becomes "# line\n", the same form preload collects, so save writes it as a
		// comment block above the option.
		final String [] lines = comment.split("\\n");
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < lines.length; i++)
		{
			sb.append("# ");
			sb.append(lines[i]);
			sb.append('\n');
		}
		comments.set(index, sb.toString());
	}

	public void setString(final String name, final String value)
	{
		final int i = names.indexOf(name);
		if (i != -1)
	    {
		    values.setElementAt(value, i);
	    }
		else
		{
			names.add(name);
			values.add(value);
			// A new option goes at the end with an empty comment, which keeps the three vectors
			// the same length.
			comments.add("");
		}
	}

	public Parameters asParameters(String prefix)
	{
		String name;
		Parameters p;

		if (prefix.equals(""))
		{
			prefix = null;
		}
		else
		{
			prefix = prefix + '.';
		}

		p = new Parameters();
		for (int i = 0; i < names.size(); i++)
		{
			name = names.elementAt(i);

			// The prefix rule is the same as in Parameters.asParameters. A later duplicate name
			// overwrites an earlier one, and a null value stored by setString leaves the name out.
			if ((prefix == null) || name.startsWith(prefix))
			{
				p.setParam(name.substring((prefix == null) ? 0 : prefix.length()), values.elementAt(i));
			}
		}

		return p;
	}

	/**
	 * Empty hooks. Anything that toVars throws passes out of load.
	 */
	protected void toVars() throws Exception
	{
	}

	protected void fromVars()
	{
	}

	protected static String fixUri(String url)
	{
		// "conf" becomes "conf/", while "conf/", "conf\\" and "" are returned unchanged.
		if (url.length() > 0)
		{
			final char lastChar = url.charAt(url.length() - 1);
			if ((lastChar != '/') && (lastChar != '\\'))
		    {
			    url += '/';
		    }
		}

		return url;
	}

	protected Vector<String> names;
	protected Vector<String> values;
	protected Vector<String> comments;

	protected String fname;
}
