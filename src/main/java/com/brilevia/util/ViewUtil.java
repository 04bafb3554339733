/*
 * Switches a follow button between two looks by setting its background, text color and text
 * together. Callers pick followAdd or followCancel to match the current follow state.
 */
package com.brilevia.util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribero.activity.R;

/**
 * Follow button looks: followed is a bordered "已关注", not followed the filled "关注".
 */
public class ViewUtil {

	/**
	 * The look shown once the user follows: a bordered button in the client text color.
	 */
	public static void followAdd(Context context, TextView button) {
		button.setBackgroundResource(R.drawable.view_button_blue_border_bg);
		button.setTextColor(ContextCompat.getColor(context, R.color.client_text_bg));
		button.setText("已关注");
	}

	public static void followCancel(Context context, TextView button) {
		button.setBackgroundResource(R.drawable.view_button_club_common_bg);
		button.setTextColor(ContextCompat.getColor(context, R.color.white));
		button.setText("关注");
	}
}
