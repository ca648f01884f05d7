/*
 * Tests Settings, which loads "name = value" lines from a file together with the comment lines
 * above them, and saves changes back to the same file.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class SettingsTest
{
	private static File write(String text) throws Exception
	{
		File file = File.createTempFile("settings", ".conf");
		file.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(text.getBytes());
		fos.close();
		return file;
	}

	@Test
	public void loadsChangesAndSavesWithComments() throws Exception
	{
		// The blank line splits "# old" from the block above a; b has no comment of its own.
		File file = write("# old\n\n# about a\n# second line\na = 1\nb=2\n");

		Settings s = new Settings();
		s.load(file.getPath());
		assertEquals("1", s.getString("a"));
		assertEquals("2", s.getStringE("b"));
		assertEquals("x", s.getString("c", "x"));
		// the last block of comment lines above the entry
		assertEquals("about a\nsecond line", s.getComment("a", false));
		assertEquals("# about a\n# second line", s.getComment("a", true));
		assertEquals("", s.getComment("b", false));

		s.setString("b", "20");
		s.setString("c", "3");
		s.setComment("c", "new");
		s.save();
		// Saving keeps the untouched lines as they were, rewrites b in the "name = value" form and
		// appends c after its new comment.
		assertEquals("# old\n\n# about a\n# second line\na = 1\nb = 20\n# new\nc = 3\n",
				new String(Files.readAllBytes(file.toPath())));

		Settings reloaded = new Settings();
		reloaded.load(file.getPath());
		assertEquals("new", reloaded.getComment("c", false));
		// asParameters with an empty prefix returns all three names.
		assertEquals(3, reloaded.asParameters("").getNames().size());
	}

	@Test
	public void missingNameThrows() throws Exception
	{
		Settings s = new Settings();
		try
		{
			s.getStringE("none");
			fail();
		}
		catch (OptionNotFoundException e)
		{
			assertEquals("none", e.optionName);
		}
		try
		{
			s.setComment("none", "c");
			fail();
		}
		catch (OptionNotFoundException e)
		{
		}
	}

	@Test
	public void lineWithoutNameStopsLoading() throws Exception
	{
		File file = write("a = 1\n= 2\n");
		try
		{
			new Settings().load(file.getPath());
			fail();
		}
		catch (java.io.IOException e)
		{
			assertEquals(true, e.getMessage().contains("at line 2"));
		}
	}
}
