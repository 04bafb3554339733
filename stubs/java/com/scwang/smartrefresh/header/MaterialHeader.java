// Stand-in for SmartRefreshLayout 1.x (not served): a ring spinner header, shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class MaterialHeader extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MaterialHeader(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xff2196f3);
	}

	/**
	 * Only the first colour is used; the library's spinner cycles through them all.
	 */
	public void setColorSchemeColors(int... colors) {
		paint.setColor(colors[0]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 4f;
		canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, -90, 270, false, paint);
	}
}
