// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): polls a view and reports when it becomes shown or hidden.
package com.norvabex.sspsdk.util;

import android.graphics.Rect;
import android.view.View;

public class VisibilityMonitor implements Runnable {
	public interface Callback {
		void onShown();

		void onHidden();
	}

	private final View view;
	private final float ratio;
	private final int interval;
	private Callback callback;
	private Boolean shown;

	// Shown means at least ratio of the view's area is on screen; checked every interval ms.
	public VisibilityMonitor(View view, float ratio, int interval) {
		this.view = view;
		this.ratio = ratio;
		this.interval = interval;
	}

	public void start(Callback callback) {
		this.callback = callback;
		view.removeCallbacks(this);
		view.post(this);
	}

	public void stop() {
		callback = null;
		view.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (callback == null) return;
		Rect r = new Rect();
		boolean visible = view.isShown() && view.getGlobalVisibleRect(r)
				&& (float) r.width() * r.height() >= ratio * view.getWidth() * view.getHeight();
		if (shown == null || shown != visible) {
			shown = visible;
			if (visible) callback.onShown();
			else callback.onHidden();
		}
		view.postDelayed(this, interval);
	}
}
