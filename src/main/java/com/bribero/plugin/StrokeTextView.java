/*
 * Paints the text once as a white stroke, then lets TextView paint its normal fill over it.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn over a white outline, so it reads on any background.
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null) {
			TextPaint p = getPaint();
			int color = p.getColor();
			p.setStyle(Paint.Style.STROKE);
			// The outline width scales with the text: 48px text gets a 6px stroke, half of it
			// outside the glyph.
			p.setStrokeWidth(getTextSize() / 8);
			p.setColor(Color.WHITE);
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			// super.onDraw uses this same paint, so the style and colour must be put back first.
			p.setStyle(Paint.Style.FILL);
			p.setColor(color);
		}
		super.onDraw(canvas);
	}
}
