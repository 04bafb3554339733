/*
 * Adds no behaviour: both constructors pass straight to TabPageIndicator, so this view acts
 * exactly as its parent.
 */
package com.bribero.plugin.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab titles of the image show screen.
 */
public class ImageShowTabPageIndicator extends TabPageIndicator {

	public ImageShowTabPageIndicator(Context context) {
		super(context);
	}

	public ImageShowTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
