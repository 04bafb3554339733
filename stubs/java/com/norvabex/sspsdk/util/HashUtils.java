// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): hashing.
package com.norvabex.sspsdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {
	// MD5 of s as 32 hex digits.
	public static String digest(String s) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
