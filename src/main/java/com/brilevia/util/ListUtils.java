package com.brilevia.util;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListUtils {

	/**
	 * Sorts by the named fields in turn; orderFlags[i] true sorts that field ascending, false
	 * descending. Null values come first in ascending order.
	 */
	public static <E> void sort(List<E> list, final String[] fields, final boolean[] orderFlags) {
		Collections.sort(list, new Comparator<E>() {
			@Override
			public int compare(E a, E b) {
				for (int i = 0; i < fields.length; i++) {
					int result = compareValue(value(a, fields[i]), value(b, fields[i]));
					if (result != 0) {
						return orderFlags[i] ? result : -result;
					}
				}
				return 0;
			}
		});
	}

	private static Object value(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compareValue(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return ((Comparable) a).compareTo(b);
	}
}
