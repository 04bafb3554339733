/*
 * Wraps sending and receiving of broadcasts that carry only an action, for an Activity. register
 * wraps a Callback in a BroadcastReceiver registered for one action and returns it; the caller
 * must keep that receiver and pass it to unRegister on the same Activity, since nothing here
 * stores it.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastUtil {
	// 广播相关
	private static final String NAME = "broadcast_";
	/**
	 * Action built from the shared prefix, meant for both send and register.
	 */
	public static final String FONT_BG_CHANGE = NAME + "font_change";

	/**
	 * 发送广播
	 * 
	 * @param context
	 * @param action
	 */
	public static void send(Activity context, String action) {
		// The intent holds no extras, so receivers can tell events apart only by action.
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	/**
	 * 注册广播
	 * 
	 * @param context
	 * @param action
	 * @param callback
	 * @return
	 */
	public static BroadcastReceiver register(Activity context, String action, final Callback callback) {

		IntentFilter broadcastFilter = new IntentFilter();
		broadcastFilter.addAction(action);

		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				callback.receive(context, intent);
			}
		};

		context.registerReceiver(broadcastReceiver, broadcastFilter);
		return broadcastReceiver;
	}

	/**
	 * 注销广播
	 * 
	 * @param context
	 * @param broadcastReceiver
	 */
	public static void unRegister(Activity context, BroadcastReceiver broadcastReceiver) {
		context.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 回调
	 */
	public interface Callback {
		public void receive(Context context, Intent intent);
	}
}
