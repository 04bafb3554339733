/*
 * Loads three text assets under write/ into strings through one lazily created shared instance.
 * Each getter reads its asset again on every call, joining the lines with their line breaks
 * dropped. The first two getters store the text in a field that the next call overwrites, while
 * the third returns it directly. A read failure prints the stack trace and yields whatever text
 * was read before it, possibly an empty string.
 */
package com.bribero.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HandWriteUtil {

	/**
	 * Supplies the asset manager for all reads; it is the context passed on the first getInstance
	 * call.
	 */
	private Context context;

	private static HandWriteUtil handWriteUtil;

	private String value100;

	private String value3500;

	private HandWriteUtil(Context context) {
		this.context = context;
	}

	/**
	 * The instance is built on the first call only; later calls ignore their context and return
	 * that same instance.
	 */
	public static HandWriteUtil getInstance(Context context) {
		if (null == handWriteUtil) {
			handWriteUtil = new HandWriteUtil(context);
		}
		return handWriteUtil;
	}

	public String getFont100() {
		read100();
		return value100;
	}

	public String getFont3500() {
		read3500();
		return value3500;
	}

	public String getFont6889() {
		return read6889();
	}

	private void read100() {
		StringBuffer str = new StringBuffer();
		// readLine strips line terminators, so "ab\ncd" becomes "abcd"; try-with-resources closes
		// the stream even when reading fails.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("write/font100.dat")))) {
			String line = "";
			while (null != (line = br.readLine())) {
				str.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		value100 = str.toString();
	}

	private void read3500() {
		StringBuffer str = new StringBuffer();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("write/font3500.dat")))) {
			String line = "";
			while (null != (line = br.readLine())) {
				str.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		value3500 = str.toString();
	}

	private String read6889() {
		StringBuffer str = new StringBuffer();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("write/font6889.dat")))) {
			String line = "";
			while (null != (line = br.readLine())) {
				str.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str.toString();
	}
}
