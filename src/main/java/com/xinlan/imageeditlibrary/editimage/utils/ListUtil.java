/*
 * True for a null or an empty list, so callers need only one check.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
