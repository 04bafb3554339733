// Stand-in for SmartRefreshLayout 1.x (not served): a footer of three dots shown while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BallPulseFooter(Context context) {
		super(context);
		paint.setColor(0xffeeeeee);
	}

	public BallPulseFooter setAnimatingColor(int color) {
		paint.setColor(color);
		invalidate();
		return this;
	}

	/**
	 * The style is ignored here, unlike the library, where it sets how the footer moves with the
	 * drag.
	 */
	public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 8f;
		for (int i = -1; i <= 1; i++) {
			canvas.drawCircle(getWidth() / 2f + i * 3 * r, getHeight() / 2f, r, paint);
		}
	}
}
