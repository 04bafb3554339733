package com.bribero.util;

/** MobPush tags. */
public class MobUtil {

	/** Subscribers hear about new handwriting-font results. */
	public static final String FONT_CREATE = "font_create";
}
