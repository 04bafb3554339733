/*
 * Centres an image span on the text's vertical middle and can widen the span with side margins.
 */
package com.brilevia.plugin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of sitting on the baseline.
 */
public class MyImageSpan extends ImageSpan {

	protected int marginLeft, marginRight;

	public MyImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Both margins start at 0 and are not set in this class. When they are set, they add empty
		// space on either side of the drawable's own width.
		return marginLeft + super.getSize(paint, text, start, end, fm) + marginRight;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// With baseline y = 100, ascent -40 and descent 10, the text's middle is 100 + (-30) / 2 =
		// 85. A drawable 30 high then starts at 85 - 15 = 70 and spans 70 to 100. This assumes the
		// drawable's bounds begin at top 0.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x + marginLeft, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
