/*
 * Adds no behaviour: both constructors pass straight to TabPageIndicator, so this view acts
 * exactly as its parent.
 */
package com.bribero.plugin.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab titles of the font types screen.
 */
public class FontMainTabPageIndicator extends TabPageIndicator {

	public FontMainTabPageIndicator(Context context) {
		super(context);
	}

	public FontMainTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
