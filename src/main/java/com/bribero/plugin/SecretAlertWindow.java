/*
 * Shows a centred, focusable popup with the consent buttons and three policy links. afinal's
 * ViewInject binds the views and click handlers, so each click name must match a public method
 * here. Policy links open a page under SERVER_URL. Accepting stores key_secret as true before
 * telling the listener; declining only dismisses the popup and tells the listener.
 */
package com.bribero.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.SpUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The privacy consent of SecretActivity as a popup; the answer goes to EventUtil's SecretEvent.
 */
public class SecretAlertWindow extends PopupWindow {
	@ViewInject(id = R.id.secret_no, click = "noClick")
	private LinearLayout secret_no;
	@ViewInject(id = R.id.secret_ok, click = "okClick")
	private LinearLayout secret_ok;
	@ViewInject(id = R.id.secret_yszc, click = "yszcClick")
	private TextView secret_yszc;
	@ViewInject(id = R.id.secret_mzsm, click = "mzsmClick")
	private TextView secret_mzsm;
	@ViewInject(id = R.id.secret_yhxy, click = "yhxyClick")
	private TextView secret_yhxy;
	private final Activity activity;

	public SecretAlertWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_secret_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// Injection needs the content view, which exists only after the super constructor has
		// inflated it.
		FinalActivity.initInjectedView(this, getContentView());
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void open(String page) {
		// Opens the page in MyWebViewActivity; for example, mzsm.html becomes SERVER_URL followed
		// by mzsm.html.
		Intent intent = new Intent(activity, MyWebViewActivity.class);
		intent.putExtra("url", Content.SERVER_URL + page);
		activity.startActivity(intent);
	}

	public void yszcClick(View view) {
		open("secret.html");
	}

	public void mzsmClick(View view) {
		open("mzsm.html");
	}

	public void yhxyClick(View view) {
		open("article.html");
	}

	/**
	 * Each answer closes the popup first, and the event is skipped when no SecretEvent is
	 * registered.
	 */
	public void noClick(View view) {
		dismiss();
		if (EventUtil.getInstance().secretEvent != null) {
			EventUtil.getInstance().secretEvent.no();
		}
	}

	public void okClick(View view) {
		dismiss();
		SpUtil.getInstance(activity).write("key_secret", true);
		if (EventUtil.getInstance().secretEvent != null) {
			EventUtil.getInstance().secretEvent.yes();
		}
	}
}
