/*
 * Draws a rounded grey track, a red fill in proportion to progress/max, and a centred label chosen
 * by state. Each setter stores its value; setState and setProgress also request a redraw.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download bar. States: 101 default, 102 downloading, 103 paused, 104 finished.
 */
public class CustomProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int state = 101;
	/**
	 * Kept as a float so progress/max divides without integer truncation.
	 */
	private float max = 100;
	private float progress;

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	/**
	 * Does not invalidate, so the new max shows at the next setProgress or setState.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		// Finished forces a full bar, a max of 0 or less gives an empty one, and overshoot is
		// capped at 1. For max 100 and progress 37.5 the ratio is 0.375, labelled "37%" because
		// the cast truncates.
		float ratio = state == 104 ? 1 : max > 0 ? Math.min(progress / max, 1) : 0;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(Color.parseColor("#e5e5e5"));
		canvas.drawRoundRect(rect, r, r, paint);
		rect.right = getWidth() * ratio;
		paint.setColor(Color.parseColor("#ff6a6a"));
		canvas.drawRoundRect(rect, r, r, paint);
		// Only the downloading state shows a percentage; 101 and any unknown code show the
		// download label.
		String text = state == 104 ? "下载完成" : state == 103 ? "已暂停" : state == 102 ? (int) (ratio * 100) + "%" : "下载";
		// The default state puts dark text on the light track; every other state uses white.
		paint.setColor(state == 101 ? Color.DKGRAY : Color.WHITE);
		paint.setTextSize(getHeight() * 0.45f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moves the baseline by half of ascent plus descent, which centres the glyphs vertically
		// on the bar's midline.
		canvas.drawText(text, getWidth() / 2f, r - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
