/*
 * Dialog built in code: a horizontal row with a spinner followed by one text line, with no title.
 * Touches outside do not dismiss it.
 */
package com.bribero.plugin;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and one line of text.
 */
public class MyProgressDialog extends Dialog {
	private final TextView message;

	public MyProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels; at density 3 that is 48 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		// The text gets only left padding, so it sits one padding step after the spinner.
		message.setPadding(padding, 0, 0, 0);
		layout.addView(message);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns a new dialog that is not shown yet; the caller must call show.
	 */
	public static MyProgressDialog createDialog(Context context) {
		return new MyProgressDialog(context);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	/**
	 * Same effect as setMessage.
	 */
	public void updateMessage(String text) {
		message.setText(text);
	}
}
