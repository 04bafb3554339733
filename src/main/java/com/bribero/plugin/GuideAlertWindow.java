/*
 * Popup whose content is a WebView two-thirds of the screen tall, loading the help page chosen
 * from Build.MANUFACTURER. show centres it over the parent's window.
 */
package com.bribero.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.bribero.util.Content;

/**
 * Popup with the font install help page for this phone maker; a touch outside closes it.
 */
public class GuideAlertWindow extends PopupWindow {

	public GuideAlertWindow(Activity activity) {
		super(new WebView(activity), ViewGroup.LayoutParams.MATCH_PARENT,
				activity.getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
		String maker;
		// Upper-casing matches any casing of the maker name. OnePlus and realme share the oppo
		// page, and any maker not listed gets the huawei page.
		switch (Build.MANUFACTURER.toUpperCase()) {
			case "VIVO":
				maker = "vivo";
				break;
			case "OPPO":
			case "ONEPLUS":
			case "REALME":
				maker = "oppo";
				break;
			default:
				maker = "huawei";
		}
		WebView webView = (WebView) getContentView();
		// A plain WebViewClient keeps page loads inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// For a vivo phone this loads Content.BASE_URL + "share/help_vivo.html".
		webView.loadUrl(Content.BASE_URL + "share/help_" + maker + ".html");
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
