/*
 * Sets the status bar color or makes the bar transparent over the content, and scales a color's
 * alpha.
 */
package com.bribero.util.status;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtil {

	public static void setStatusBarColor(Activity activity, int color) {
		if (activity == null) return;
		Window window = activity.getWindow();
		// Drawing system bar backgrounds is needed for setStatusBarColor to take effect, and the
		// translucent flag is cleared since it would show its own tint instead.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
	}

	public static void setStatusBarColorForResource(Activity activity, int colorId) {
		setStatusBarColor(activity, ContextCompat.getColor(activity, colorId));
	}

	/** Lets the content run under a transparent status bar. */
	public static void setTranslucentStatus(Activity activity) {
		if (activity == null) return;
		View decor = activity.getWindow().getDecorView();
		// The layout flags let content start under the status bar while insets stay stable; the
		// transparent color then lets it show through.
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		setStatusBarColor(activity, Color.TRANSPARENT);
	}

	/** The color with its alpha set to fraction (0..1). */
	public static int changeAlpha(int color, float fraction) {
		// The existing alpha is scaled, not replaced, by fraction clamped to 0..1: alpha 255 at
		// 0.5 gives 127, alpha 128 at 0.5 gives 64, and 1.5 acts as 1.
		int alpha = (int) (Color.alpha(color) * Math.max(0f, Math.min(1f, fraction)));
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}
}
