package util.xml;

public class XmlUtil
{
	/**
	 * Escapes text for an XML attribute value quoted with either ' or ".
	 */
	public final static String escapeString(final String str)
	{
		return str
				.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
