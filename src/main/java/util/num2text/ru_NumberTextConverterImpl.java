package util.num2text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Numbers in Russian words, nominative case, as a number is read aloud: 2002 is "две тысячи два".
 */
class ru_NumberTextConverterImpl implements NumberTextConverterImpl {
	private static final String ZERO = "ноль";
	private static final String MINUS = "минус";
	private static final String[] UNITS = {"", "один", "два", "три", "четыре", "пять", "шесть", "семь", "восемь", "девять"};
	// Thousands are feminine: одна тысяча, две тысячи
	private static final String[] UNITS_FEMININE = {"", "одна", "две"};
	private static final String[] TEENS = {"десять", "одиннадцать", "двенадцать", "тринадцать", "четырнадцать",
		"пятнадцать", "шестнадцать", "семнадцать", "восемнадцать", "девятнадцать"};
	private static final String[] TENS = {"", "", "двадцать", "тридцать", "сорок", "пятьдесят", "шестьдесят",
		"семьдесят", "восемьдесят", "девяносто"};
	private static final String[] HUNDREDS = {"", "сто", "двести", "триста", "четыреста", "пятьсот", "шестьсот",
		"семьсот", "восемьсот", "девятьсот"};
	// Forms of each scale word: for a count ending in 1, in 2-4, and in 5-9, 0 or 11-14
	private static final String[][] SCALES = {
		{"", "", ""},
		{"тысяча", "тысячи", "тысяч"},
		{"миллион", "миллиона", "миллионов"},
		{"миллиард", "миллиарда", "миллиардов"},
		{"триллион", "триллиона", "триллионов"},
		{"квадриллион", "квадриллиона", "квадриллионов"},
		{"квинтиллион", "квинтиллиона", "квинтиллионов"}};

	// Within a group of three digits the words go hundreds, tens, units; a teen takes the place
	// of both tens and units.
	private static final int RANK_UNIT = 1, RANK_TEN = 2, RANK_HUNDRED = 3, RANK_NONE = 4;
	/** word of a group -> {value, rank, the rank a following word must stay below} */
	private static final Map<String, int[]> GROUP_WORDS = new HashMap<String, int[]>();
	/** scale word -> its power of a thousand */
	private static final Map<String, Integer> SCALE_WORDS = new HashMap<String, Integer>();

	static {
		for (int i = 1; i < 10; i++) {
			GROUP_WORDS.put(UNITS[i], new int[] {i, RANK_UNIT, RANK_UNIT});
			GROUP_WORDS.put(HUNDREDS[i], new int[] {i * 100, RANK_HUNDRED, RANK_HUNDRED});
		}
		for (int i = 1; i < UNITS_FEMININE.length; i++) {
			GROUP_WORDS.put(UNITS_FEMININE[i], new int[] {i, RANK_UNIT, RANK_UNIT});
		}
		for (int i = 0; i < 10; i++) {
			GROUP_WORDS.put(TEENS[i], new int[] {10 + i, RANK_TEN, RANK_UNIT});
		}
		for (int i = 2; i < 10; i++) {
			GROUP_WORDS.put(TENS[i], new int[] {i * 10, RANK_TEN, RANK_TEN});
		}
		for (int scale = 1; scale < SCALES.length; scale++) {
			for (String form : SCALES[scale]) {
				SCALE_WORDS.put(form, scale);
			}
		}
	}

	@Override
	public String convert(long value) {
		if (value == 0) {
			return ZERO;
		}
		List<String> words = new ArrayList<String>();
		// Groups of three digits from the lowest; the remainder keeps the sign of value, so its
		// absolute value is taken, which also reads Long.MIN_VALUE.
		long rest = value;
		for (int scale = 0; rest != 0; scale++) {
			int group = (int) Math.abs(rest % 1000);
			rest /= 1000;
			if (group != 0) {
				words.addAll(0, groupWords(group, scale));
			}
		}
		if (value < 0) {
			words.add(0, MINUS);
		}
		return String.join(" ", words);
	}

	private static List<String> groupWords(int group, int scale) {
		List<String> words = new ArrayList<String>();
		int hundreds = group / 100;
		int tens = group / 10 % 10;
		int units = group % 10;
		if (hundreds > 0) {
			words.add(HUNDREDS[hundreds]);
		}
		if (tens == 1) {
			words.add(TEENS[units]);
		} else {
			if (tens > 1) {
				words.add(TENS[tens]);
			}
			if (units > 0) {
				words.add(scale == 1 && units < UNITS_FEMININE.length ? UNITS_FEMININE[units] : UNITS[units]);
			}
		}
		if (scale > 0) {
			words.add(SCALES[scale][form(group)]);
		}
		return words;
	}

	private static int form(int count) {
		int lastTwo = count % 100;
		int last = count % 10;
		if (lastTwo >= 11 && lastTwo <= 14) {
			return 2;
		}
		if (last == 1) {
			return 0;
		}
		return last >= 2 && last <= 4 ? 1 : 2;
	}

	@Override
	public long convert(String text) {
		String[] words = text.trim().toLowerCase(Locale.ROOT).split("\\s+");
		int i = 0;
		long sign = 1;
		if (words.length > 1 && MINUS.equals(words[0])) {
			sign = -1;
			i++;
		}
		if (words.length == i + 1 && ZERO.equals(words[i])) {
			return 0;
		}
		long total = 0;
		int group = 0;
		int lastRank = RANK_NONE;
		int lastScale = SCALES.length;
		try {
			for (; i < words.length; i++) {
				int[] groupWord = GROUP_WORDS.get(words[i]);
				Integer scale = SCALE_WORDS.get(words[i]);
				if (groupWord != null && groupWord[1] < lastRank) {
					group += groupWord[0];
					lastRank = groupWord[2];
				} else if (scale != null && group > 0 && scale < lastScale) {
					long multiplier = 1;
					for (int s = 0; s < scale; s++) {
						multiplier *= 1000;
					}
					// Summed with the sign, so that Long.MIN_VALUE does not overflow
					total = Math.addExact(total, Math.multiplyExact(sign * group, multiplier));
					group = 0;
					lastRank = RANK_NONE;
					lastScale = scale;
				} else {
					throw new IllegalArgumentException(String.format("Not a number in words: \"%s\"", text));
				}
			}
			return Math.addExact(total, sign * group);
		} catch (ArithmeticException e) {
			throw new IllegalArgumentException(String.format("Number out of range: \"%s\"", text), e);
		}
	}
}
