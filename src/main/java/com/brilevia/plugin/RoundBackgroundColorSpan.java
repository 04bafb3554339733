/*
 * Draws a span's characters on a rounded rectangle of its own color and restores the paint's color
 * afterwards. The span is measured as the text width plus 3dp of padding on each side.
 */
package com.brilevia.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.bribero.util.UIUtils;

/**
 * Draws its text in textColor on a rounded badge of bgColor.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

	private int bgColor;
	private int textColor;
	private int radius;
	private int padding;

	public RoundBackgroundColorSpan(int bgColor, int textColor, Context context) {
		this.bgColor = bgColor;
		this.textColor = textColor;
		this.radius = UIUtils.dp2px(context, 3);
		this.padding = UIUtils.dp2px(context, 3);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// fm is left untouched, so the line height stays that of the surrounding text. For
		// example, 40px of text with 6px padding returns 52.
		return (int) paint.measureText(text, start, end) + padding * 2;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		int color = paint.getColor();
		Paint.FontMetrics fm = paint.getFontMetrics();
		paint.setColor(bgColor);
		// The badge spans the font's ascent to descent around the baseline y and uses the same
		// width as getSize, so it fits the space the layout reserved.
		canvas.drawRoundRect(new RectF(x, y + fm.ascent, x + getSize(paint, text, start, end, null), y + fm.descent), radius, radius, paint);
		paint.setColor(textColor);
		canvas.drawText(text, start, end, x + padding, y, paint);
		// Restores the caller's color, since the same Paint is used for the rest of the line.
		paint.setColor(color);
	}
}
