/*
 * Two-way contract: a long to its text, and text back to a long.
 */
package util.num2text;

interface NumberTextConverterImpl {
	String convert(long value);
	long convert(String text);
}
