/*
 * Adds no fields or overrides; both constructors pass straight to CustomProgressBar, so state
 * codes and drawing are the same.
 */
package com.bribero.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The font download bar; draws as CustomProgressBar.
 */
public class FontCustomProgressBar extends CustomProgressBar {

	public FontCustomProgressBar(Context context) {
		super(context);
	}

	public FontCustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
