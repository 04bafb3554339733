// Stand-in for CalendarView (com.haibin, not served): one day, with the mark (scheme) drawn on it.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {
	private int year;
	private int month;
	private int day;
	private int schemeColor;
	private String scheme;
	private final List<Scheme> schemes = new ArrayList<>();

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Package-private here, as is getScheme, while the library makes both getters public.
	 */
	int getSchemeColor() {
		return schemeColor;
	}

	public void setSchemeColor(int schemeColor) {
		this.schemeColor = schemeColor;
	}

	String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void addScheme(Scheme scheme) {
		schemes.add(scheme);
	}

	public void addScheme(int color, String text) {
		schemes.add(new Scheme(color, text));
	}

	/** yyyyMMdd: the key of a day in a scheme map. */
	@Override
	public String toString() {
		return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
	}

	/**
	 * The library's Scheme has getters, and this one has none.
	 */
	public static class Scheme {
		private int color;
		private String text;

		public Scheme() {
		}

		public Scheme(int color, String text) {
			this.color = color;
			this.text = text;
		}
	}
}
