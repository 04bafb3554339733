package com.bribero.util;

/** Blocking downloads; call off the main thread. */
public class HttpDownloader {

	/** The body of url as text, or null on failure. */
	public String download(String url) {
		return MyHttpUtil.getString(url);
	}
}
