/*
 * Tests the Russian NumberTextConverter in both directions, from long to words and from words to
 * long. It covers the gender of one and two before thousand, the form each scale word takes after
 * its count, zero, negatives and both ends of the long range. Parsing ignores case and extra
 * spaces. Malformed or out-of-range text throws an IllegalArgumentException whose message contains
 * the text, and a locale without a converter is refused at construction.
 */
package util.num2text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class NumberTextConverterTest {
	private final NumberTextConverter converter = new NumberTextConverter(new Locale("ru"));

	@Test
	public void convertsNumberToWordsAndBack() {
		String text = "один миллион двести тридцать четыре тысячи пятьсот шестьдесят семь";
		assertEquals(text, converter.convert(1234567L));
		assertEquals(1234567L, converter.convert(text));
	}

	@Test
	public void thousandsAreFeminine() {
		// Thousand is feminine, so 1 and 2 before it become одна and две, while standalone units
		// keep один and два.
		assertEquals("одна тысяча", converter.convert(1000L));
		assertEquals("две тысячи два", converter.convert(2002L));
		assertEquals("двадцать один", converter.convert(21L));
	}

	@Test
	public void scaleWordsTakeTheFormOfTheirCount() {
		// The scale word agrees with the last digits of its count: 21 ends in 1 and takes the
		// singular тысяча, 122 ends in 2 and takes триллиона, and the teen 11 takes тысяч like 5.
		assertEquals("двадцать одна тысяча", converter.convert(21000L));
		assertEquals("три миллиона", converter.convert(3000000L));
		assertEquals("пять миллионов", converter.convert(5000000L));
		assertEquals("одиннадцать тысяч", converter.convert(11000L));
		assertEquals("сто четырнадцать миллиардов", converter.convert(114000000000L));
		assertEquals("сто двадцать два триллиона", converter.convert(122000000000000L));
	}

	@Test
	public void zeroNegativesAndTheEndsOfTheRange() {
		assertEquals("ноль", converter.convert(0L));
		assertEquals("минус сорок", converter.convert(-40L));
		// Each value must survive a round trip through text, including Long.MIN_VALUE, whose
		// magnitude is one larger than Long.MAX_VALUE.
		for (long value : new long[] {0, -40, Long.MAX_VALUE, Long.MIN_VALUE, 1000000000000000000L}) {
			assertEquals(value, converter.convert(converter.convert(value)));
		}
		assertEquals("минус девять квинтиллионов двести двадцать три квадриллиона"
				+ " триста семьдесят два триллиона тридцать шесть миллиардов"
				+ " восемьсот пятьдесят четыре миллиона семьсот семьдесят пять тысяч восемьсот восемь",
				converter.convert(Long.MIN_VALUE));
		assertEquals(-12L, converter.convert("  Минус   ДВЕНАДЦАТЬ "));
	}

	@Test
	public void badTextIsRefused() {
		// Each text breaks a rule: it is empty, has a sign with no number, repeats or misorders
		// groups, has a scale word with no count, has scales out of descending order, has zero
		// inside a number, is ten quintillion (beyond the long range), or contains an unknown
		// word.
		for (String text : new String[] {"", "минус", "сто сто", "один двадцать", "двенадцать три", "тысяча",
				"одна тысяча два миллиона", "сто ноль", "десять квинтиллионов", "пять яблок"}) {
			try {
				converter.convert(text);
				fail(text);
			} catch (IllegalArgumentException e) {
				assertEquals(true, e.getMessage().contains(text));
			}
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void localeWithoutConverterIsRefused() {
		new NumberTextConverter(Locale.ENGLISH);
	}
}
