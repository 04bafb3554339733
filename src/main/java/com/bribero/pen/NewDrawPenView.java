/*
 * Touch events build Steps of timed points, and each new point is drawn at once as a line segment
 * from the point before it onto an offscreen bitmap. onDraw only copies that bitmap to the screen.
 * cancalStep clears the bitmap and replays the remaining steps with their stored widths, so pen
 * and width changes apply from the next ACTION_DOWN only. The bitmap and canvas exist only after
 * onSizeChanged; a size change starts a blank bitmap but keeps the steps.
 */
package com.bribero.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting canvas. Each stroke is kept as a step so the last one can be undone.
 * Pen codes: 1 steel, 2 crayon, 3 pencil, 4 brush, 5 airbrush, 6 signing pen, 7 free, 8 pretty;
 * 1, 4 and 6 thin out as the hand moves faster.
 */
public class NewDrawPenView extends View {
	/**
	 * Strokes in drawing order; cancalStep replays them from first to last.
	 */
	private final List<Step> steps = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * The stroke receiving points; it is null between strokes, so moves without a preceding
	 * ACTION_DOWN are refused.
	 */
	private Step current;
	/**
	 * Copied into each new Step at ACTION_DOWN, so changing it mid-stroke leaves the current
	 * stroke as it was.
	 */
	private int canvasCode = 1;
	private int panSize = 80;
	private boolean hasDraw;

	/** One stroke: its pen and points as {x, y, ms since the stroke began, width}. */
	private static class Step {
		final int code;
		final int size;
		/**
		 * Event time of the ACTION_DOWN; point times are stored relative to it.
		 */
		final long start;
		final List<float[]> points = new ArrayList<>();

		Step(int code, int size, long start) {
			this.code = code;
			this.size = size;
			this.start = start;
		}
	}

	public NewDrawPenView(Context context) {
		super(context);
	}

	public NewDrawPenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanvasCode(int canvasCode) {
		this.canvasCode = canvasCode;
	}

	public void setPanSize(int panSize) {
		this.panSize = panSize;
	}

	public boolean getHasDraw() {
		return hasDraw;
	}

	/** Clears the picture; the steps stay for cancalStep. */
	public void reset() {
		// The bitmap is null until the first layout, and then there is nothing to erase.
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		hasDraw = false;
		invalidate();
	}

	/**
	 * Leaves the picture as it is; a following cancalStep then finds no steps, clears the picture
	 * and sets hasDraw false.
	 */
	public void resetStep() {
		steps.clear();
	}

	/** Undoes the last stroke by redrawing the others. */
	public void cancalStep() {
		// With no steps this only clears the picture.
		if (!steps.isEmpty()) {
			steps.remove(steps.size() - 1);
		}
		reset();
		for (Step step : steps) {
			// Replay uses the stored widths, so each redrawn stroke matches its original segment
			// by segment.
			for (int i = 0; i < step.points.size(); i++) {
				drawSegment(step, i);
			}
		}
		hasDraw = !steps.isEmpty();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped because Bitmap.createBitmap rejects a zero width or height.
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first layout there is nothing to draw on, so the gesture is declined.
		if (canvas == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			current = new Step(canvasCode, panSize, event.getEventTime());
			steps.add(current);
		} else if (current == null) {
			return false;
		}
		// Samples batched into one MOVE are added first, in time order, so fast strokes keep their
		// curve and each sample gets its own width.
		for (int h = 0; h < event.getHistorySize(); h++) {
			addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalEventTime(h));
		}
		addPoint(event.getX(), event.getY(), event.getEventTime());
		// The UP point is already added above; clearing current ends the stroke.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			current = null;
		}
		hasDraw = true;
		invalidate();
		return true;
	}

	private void addPoint(float x, float y, long time) {
		List<float[]> points = current.points;
		float t = time - current.start;
		float width = current.size;
		// Speed factor per pen: 0.5 for the brush (4), 0.3 for the signing pen (6) and 0.15 for
		// the steel pen (1); any other pen gets 0 and keeps its full size.
		float k = current.code == 4 ? 0.5f : current.code == 6 ? 0.3f : current.code == 1 ? 0.15f : 0;
		if (!points.isEmpty()) {
			float[] last = points.get(points.size() - 1);
			// Speed in pixels per millisecond; the divisor is at least 1, so two samples with the
			// same time do not divide by zero.
			float speed = (float) Math.hypot(x - last[0], y - last[1]) / Math.max(1, t - last[2]);
			// Smooths to 70% of the last width plus 30% of the speed target, with the target at
			// least 20% of size. Brush, size 80, speed 1: the target is 80×0.5=40, giving
			// 56+12=68; at speed 2 it is clamped to 16, giving 60.8.
			width = last[3] * 0.7f + current.size * Math.max(0.2f, 1 - speed * k) * 0.3f;
		}
		points.add(new float[]{x, y, t, width});
		drawSegment(current, points.size() - 1);
	}

	private void drawSegment(Step step, int i) {
		float[] to = step.points.get(i);
		// For the first point, from is the point itself, so that segment has zero length.
		float[] from = step.points.get(Math.max(0, i - 1));
		// Pencil draws dark grey and every other pen black. Crayon alpha 170 is about two-thirds
		// opacity.
		paint.setColor(step.code == 3 ? Color.DKGRAY : Color.BLACK);
		paint.setAlpha(step.code == 2 ? 170 : 255);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The width is the mean of the two end widths, so width changes blend across a segment.
		paint.setStrokeWidth((from[3] + to[3]) / 2);
		paint.setPathEffect(step.code == 2 ? new DiscretePathEffect(4, 3) : null);
		// Airbrush blur radius is size/4+1, so size 80 gives 21.
		paint.setMaskFilter(step.code == 5 ? new BlurMaskFilter(step.size / 4f + 1, BlurMaskFilter.Blur.NORMAL) : null);
		canvas.drawLine(from[0], from[1], to[0], to[1], paint);
	}
}
