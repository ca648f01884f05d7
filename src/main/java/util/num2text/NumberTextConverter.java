/*
 * Converts longs to text and back through a locale-specific implementation chosen once in the
 * constructor.
 */
package util.num2text;

import java.util.Locale;

public class NumberTextConverter implements NumberTextConverterImpl {
	NumberTextConverterImpl impl;
	
	public NumberTextConverter() {
		this(Locale.getDefault());
	}
	
	public NumberTextConverter(Locale locale) {
		impl = NumberTextConverterFactory.getImplementation(locale);
		// The factory yields null for unsupported languages, so construction fails here rather
		// than at a later convert call.
		if(impl == null)
			throw new IllegalArgumentException(String.format("Cannot create a converter for locale \"%s\"", locale));
	}
	
	@Override
	public String convert(long value) {
		return impl.convert(value);
	}

	@Override
	public long convert(String text) {
		return impl.convert(text);
	}
}
