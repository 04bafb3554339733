package com.bribero.plugin.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.brilevia.plugin.MainTabPageIndicator;

/**
 * Row of tab titles from the pager adapter's page titles (see MainTabPageIndicator).
 */
public class TabPageIndicator extends MainTabPageIndicator {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
