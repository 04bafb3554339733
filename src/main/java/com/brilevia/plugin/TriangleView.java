/*
 * Fills a triangle the size of the view, pointing up or down, in a color fixed at construction.
 * onDraw rebuilds the path from the current size and direction on every draw, so resizing the view
 * or calling setDirection reshapes it.
 */
package com.brilevia.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bribero.activity.R;

/**
 * Small arrow under or above a floating tools bar, filled with the bar's color.
 */
public class TriangleView extends View {

	public static final int DIRECTION_UP = 1;
	public static final int DIRECTION_DOWN = 2;

	/**
	 * Only DIRECTION_UP changes the shape; any other value, including the default, draws the
	 * downward triangle.
	 */
	private int direction = DIRECTION_DOWN;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public TriangleView(Context context) {
		this(context, null);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(ContextCompat.getColor(context, R.color.message_toolbar_selector_color));
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * invalidate forces onDraw to run again with the new direction.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// The single Path is reused across draws, so it has to be cleared first.
		path.reset();
		// Up: from the bottom-left corner to the top middle and on to the bottom-right corner. In
		// a 20×10 view this is (0,10) to (10,0) to (20,10).
		if (direction == DIRECTION_UP) {
			path.moveTo(0, h);
			path.lineTo(w / 2f, 0);
			path.lineTo(w, h);
		} else {
			path.moveTo(0, 0);
			path.lineTo(w / 2f, h);
			path.lineTo(w, 0);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
