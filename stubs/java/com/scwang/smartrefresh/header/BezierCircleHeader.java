// Stand-in for SmartRefreshLayout 1.x (not served): a header band with a circle, shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BezierCircleHeader extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BezierCircleHeader(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	/** The first colour fills the band, the second (if any) draws the circle. */
	public void setPrimaryColors(int... colors) {
		setBackgroundColor(colors[0]);
		if (colors.length > 1) {
			paint.setColor(colors[1]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 4f, paint);
	}
}
