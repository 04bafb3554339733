package com.bribero.plugin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * MyWebViewActivity in a window over the lower three quarters of the screen.
 */
public class MyWebViewDialogActivity extends MyWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 3 / 4);
		setFinishOnTouchOutside(true);
	}
}
