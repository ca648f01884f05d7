/*
 * Tests Parameters, a map from names to strings that is parsed from separated "name = value"
 * items, a stream or an XML element's attributes, and written back to a stream or to XML.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class ParametersTest
{
	@Test
	public void parsesReadsAndWritesParameters() throws Exception
	{
		// Spaces around names and values are dropped and the empty item between ";;" is skipped.
		// The value starts after the first "=", so b is "x=y", and c has an empty value.
		Parameters p = new Parameters(" a = 1 ;; b = x=y ; c = ", ";");
		assertEquals("1", p.getParam("a"));
		assertEquals("x=y", p.getParam("b"));
		assertEquals("", p.getParam("c"));
		assertEquals("d", p.getParam("missing", "d"));
		p.setParam("c", null);
		assertNull(p.getParam("c"));

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		p.toStream(os, "\n");
		Parameters copy = new Parameters(new ByteArrayInputStream(os.toByteArray()), "\n");
		assertEquals(p.toString("|").length(), copy.toString("|").length());
		assertEquals("x=y", copy.getParamE("b"));
		// Setting c to null left it out of the written text, so the copy throws for c.
		try
		{
			copy.getParamE("c");
			fail();
		}
		catch (ParameterNotFoundException e)
		{
			assertEquals("c", e.name);
		}
	}

	@Test
	public void badItemGivesParseException()
	{
		for (String text : new String[] { "a = 1; b", "= 1", " = 1" })
		{
			try
			{
				new Parameters(text, ";");
				fail(text);
			}
			catch (ParseException e)
			{
			}
		}
	}

	@Test
	public void addRemoveAndPrefix() throws ParseException
	{
		Parameters p = new Parameters("db.host = h; db.port = 1; dbx.y = 2; z = 3", ";");
		// The prefix selects names that begin with "db." and strips it, which takes db.host and
		// db.port but not dbx.y.
		Parameters db = p.asParameters("db");
		assertEquals(2, db.getNames().size());
		assertEquals("h", db.getParam("host"));
		assertEquals(4, p.asParameters("").getNames().size());

		Parameters other = new Parameters("z = 4; w = 5", ";");
		p.add(other);
		assertEquals("4", p.getParam("z"));
		assertEquals(5, p.getNames().size());
		// remove takes out the names found in other, z and w, leaving 3 of the 5.
		p.remove(other);
		assertNull(p.getParam("z"));
		assertNull(p.getParam("w"));
		assertEquals(3, p.getNames().size());
	}

	@Test
	public void xmlNodeAttributesAndEscapedXml() throws Exception
	{
		Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<n a='1' b='&lt;2&gt;'/>".getBytes())).getDocumentElement();
		Parameters p = new Parameters(node);
		assertEquals("<2>", p.getParam("b"));

		p = new Parameters();
		p.setParam("q", "it's <a&b>");
		// Each attribute goes on its own line, indented four spaces, with the apostrophe, the
		// angle brackets and the ampersand written as entities.
		assertEquals("<tag\n    q = 'it&apos;s &lt;a&amp;b&gt;' />\n", p.toXml("tag", 0));
	}
}
