/*
 * Clips every draw of the image to a rounded rectangle the size of the view.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners (8dp).
 */
public class RoundImageView extends ImageView {
	private final Path path = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts 8dp to pixels: on a density-3 screen, r is 24.
		float r = 8 * getResources().getDisplayMetrics().density;
		path.reset();
		path.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
		// Save and restore keep the clip from applying to anything drawn after this view's
		// content.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
