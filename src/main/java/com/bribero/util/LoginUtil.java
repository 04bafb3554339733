package com.bribero.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bribero.bean.Consumer;

/**
 * The signed-in consumer is kept as its JSON under "key_consumer_info" (the login screens write it,
 * LogoutActivity removes it).
 */
public class LoginUtil {

	private static final String KEY = "key_consumer_info";

	public static boolean isNotLogin(Context context) {
		return StringUtil.isEmpty(SpUtil.getInstance(context).read(KEY));
	}

	/** An empty consumer (id 0, no counts) when nobody is signed in, as the user centre reads it. */
	public static Consumer getLoginConsumer(Context context) {
		String json = SpUtil.getInstance(context).read(KEY);
		return StringUtil.isEmpty(json) ? new Consumer() : JSON.parseObject(json, Consumer.class);
	}

	/** The consumer id as text, "" when nobody is signed in. */
	public static String getCidForString(Context context) {
		return isNotLogin(context) ? "" : String.valueOf(getLoginConsumer(context).getId());
	}

	/** The consumer id, 0 when nobody is signed in. */
	public static long getCidForLong(Context context) {
		return getLoginConsumer(context).getId();
	}

	public static void setLoginInfo(Context context, String json) {
		SpUtil.getInstance(context).write(KEY, json);
	}

	public static void updateLoginInfo(Context context, Consumer consumer) {
		setLoginInfo(context, JSON.toJSONString(consumer));
	}

	public static void removeLoginInfo(Context context) {
		SpUtil.getInstance(context).remove(KEY);
	}
}
