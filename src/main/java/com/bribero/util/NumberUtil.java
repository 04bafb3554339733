package com.bribero.util;

import java.text.DecimalFormat;

/** Lenient number parsing (anything unreadable is 0) and display formats. */
public class NumberUtil {

	public static int getIntValue(Object value) {
		return getIntValue(value, 0);
	}

	/** def when value is not a number. */
	public static int getIntValue(Object value, int def) {
		return (int) getDouble(value, def);
	}

	public static long getLongValue(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return (long) getDoubleValue(value);
		}
	}

	public static double getDoubleValue(Object value) {
		return getDouble(value, 0);
	}

	private static double getDouble(Object value, double def) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A price with two decimals, e.g. 9.9 gives "9.90". */
	public static String getPrice(Object value) {
		return new DecimalFormat("0.00").format(getDoubleValue(value));
	}

	/** Counts from 10000 up are shown in 万 with one decimal, e.g. 12345 gives "1.2万". */
	public static String getReadNum(Object value) {
		long num = getLongValue(value);
		if (num < 10000) {
			return String.valueOf(num);
		}
		return new DecimalFormat("0.#").format(num / 10000.0) + "万";
	}
}
