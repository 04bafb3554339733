package com.bribero.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Paged container; its listeners load the next page in onFooterRefresh.
 */
public class ScreenshotRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(ScreenshotRefreshView view);
	}

	public ScreenshotRefreshView(Context context) {
		super(context);
	}

	public ScreenshotRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Callers report here once their next-page request is under way; no footer state is kept. */
	public void onFooterRefreshComplete() {
	}
}
