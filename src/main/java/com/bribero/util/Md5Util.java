package com.bribero.util;

import java.security.MessageDigest;

public class Md5Util {

	/** Lower-case hex MD5 of the text in the given charset; null if the charset is unknown. */
	public static String MD5Encode(String text, String charset) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
