package com.brilevia.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab title row of the club and sign screens; it behaves as MainTabPageIndicator.
 */
public class ClubMainTabPageIndicator extends MainTabPageIndicator {

	public ClubMainTabPageIndicator(Context context) {
		super(context);
	}

	public ClubMainTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
