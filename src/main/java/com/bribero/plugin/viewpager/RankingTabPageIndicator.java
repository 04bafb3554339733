package com.bribero.plugin.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab titles of the ranking screen; child 0 is the row of title TextViews.
 */
public class RankingTabPageIndicator extends TabPageIndicator {

	public RankingTabPageIndicator(Context context) {
		super(context);
	}

	public RankingTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
