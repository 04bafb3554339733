package com.bribero.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the key's UTF-8 bytes cut or zero-padded to 16. */
public class AESUtil {

	/** Base64 text (callers URL-encode it). */
	public static String aesEncrypt(String content, String key) throws Exception {
		return Base64.encodeToString(encrypt(content, key), Base64.NO_WRAP);
	}

	/** URL-safe Base64 without padding, for price macros put straight into ad tracking URLs. */
	public static String smEncrypt(String content, String key) throws Exception {
		return Base64.encodeToString(encrypt(content, key), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	private static byte[] encrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
		return cipher.doFinal(content.getBytes("UTF-8"));
	}
}
