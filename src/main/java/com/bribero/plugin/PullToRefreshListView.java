package com.bribero.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that remembers whether the last page load found more data.
 */
public class PullToRefreshListView extends ListView {
	private boolean hasMoreData = true;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}
}
