// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): view helpers.
package com.norvabex.sspsdk.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
	// True when the view is shown and some of it is on screen.
	public static boolean isVisible(View view) {
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}
}
