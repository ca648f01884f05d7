/*
 * Parses a semicolon-separated parameter string, then prints one value and the parameters as XML.
 * It also converts a number to Russian words and converts Russian words back to a number.
 */
import java.util.Locale;

import util.Parameters;
import util.num2text.NumberTextConverter;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		Parameters p = new Parameters("host = localhost; port = 6789", ";");
		System.out.println("port: " + p.getParam("port"));
		System.out.println(p.toXml("server", 0));

		NumberTextConverter ru = new NumberTextConverter(new Locale("ru"));
		System.out.println(ru.convert(2002L));
		System.out.println(ru.convert("одна тысяча двести"));
	}
}
