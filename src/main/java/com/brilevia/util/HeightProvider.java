package com.brilevia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible full-height popup that resizes with the input
 * method. The listener hears the keyboard height whenever it changes, 0 when it is closed.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

	private Activity activity;
	private View rootView;
	private HeightListener listener;
	private int heightMax;
	private int lastHeight;

	public HeightProvider(Activity activity) {
		super(activity);
		this.activity = activity;
		rootView = new View(activity);
		setContentView(rootView);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		setBackgroundDrawable(new ColorDrawable(0));
		setWidth(0);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	public HeightProvider init() {
		if (!isShowing()) {
			final View view = activity.getWindow().getDecorView();
			// Posted because the window token exists only once the decor view is attached.
			view.post(new Runnable() {
				@Override
				public void run() {
					showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
				}
			});
		}
		return this;
	}

	public HeightProvider setHeightListener(HeightListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect);
		if (rect.bottom > heightMax) {
			heightMax = rect.bottom;
		}
		int height = heightMax - rect.bottom;
		if (height != lastHeight && listener != null) {
			listener.onHeightChanged(height);
		}
		lastHeight = height;
	}

	public interface HeightListener {
		void onHeightChanged(int height);
	}
}
