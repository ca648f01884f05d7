/*
 * Maps a locale's language code to a converter; only "ru" gets one, and any other language gives
 * null.
 */
package util.num2text;

import java.util.Locale;

class NumberTextConverterFactory {
	public static NumberTextConverterImpl getImplementation(Locale locale) {
		String language = locale.getLanguage().toLowerCase();
		if("ru".equals(language)) {
			return new ru_NumberTextConverterImpl();
		}
		return null;
	}
}
