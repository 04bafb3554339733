/*
 * onCreate builds the screen's only view, a WebView with JavaScript and DOM storage on, and loads
 * the url extra. onBackPressed and onDestroy act on that same view.
 */
package com.bribero.plugin;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribero.activity.base.BaseActivity;

/**
 * Web page screen for the "url" extra; links open inside it and back steps through its history.
 */
public class MyWebViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		// Without the extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity finishes its own teardown.
		webView.destroy();
		super.onDestroy();
	}
}
