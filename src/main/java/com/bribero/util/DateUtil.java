package com.bribero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates may be given as Date, epoch milliseconds or "yyyy-MM-dd HH:mm:ss" text. */
public class DateUtil {

	public static String getStrYMD(Object date) {
		Date d = getDate(date);
		return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
	}

	public static String getStrYMD_HM(Object date) {
		Date d = getDate(date);
		return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
	}

	public static Date getDate(Object date) {
		if (date instanceof Date) {
			return (Date) date;
		}
		if (date instanceof Number) {
			return new Date(((Number) date).longValue());
		}
		if (StringUtil.isEmpty(date)) {
			return null;
		}
		String text = String.valueOf(date).trim();
		if (text.matches("\\d{10,}")) {
			return new Date(Long.parseLong(text));
		}
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	/** How long before now the time was: 刚刚, N分钟前, N小时前, N天前, then the date. */
	public static String getCreateStr(long now, Object createTime) {
		Date d = getDate(createTime);
		if (d == null) {
			return "";
		}
		long minutes = (now - d.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return getStrYMD(d);
	}

	/** A month number as its label, e.g. 5 gives "5月". */
	public static String getMonth(int month) {
		return month + "月";
	}
}
