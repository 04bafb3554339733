/*
 * Draws circleCount dots in a centred row and follows a pager through the IPagerNavigator
 * callbacks. onPageScrolled and onPageSelected store the current index and scroll offset, and
 * onDraw uses them to blend each dot's colour and radius between normal and selected. A tap on a
 * dot reports its index to the click listener. After the count changes, notifyDataSetChanged
 * re-measures and redraws the view.
 */
package com.bribero.plugin;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Row of dots for a MagicIndicator; the current page's dot grows and takes the selected colour.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArgbEvaluator evaluator = new ArgbEvaluator();
	private final float radius, maxRadius, spacing;
	private int circleCount;
	private int normalColor = Color.LTGRAY;
	private int selectedColor = Color.GRAY;
	private int current;
	private float offset;
	private OnCircleClickListener circleClickListener;

	public interface OnCircleClickListener {
		void onClick(int index);
	}

	public ScaleCircleNavigator(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		maxRadius = 5 * density;
		spacing = 8 * density;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}

	public void setNormalCircleColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public void setSelectedCircleColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public void setCircleClickListener(OnCircleClickListener circleClickListener) {
		this.circleClickListener = circleClickListener;
	}

	/**
	 * Distance between dot centres: with density 2, the radii are 6 and 10 and the spacing is 16,
	 * giving a step of 36.
	 */
	private float step() {
		return 2 * maxRadius + spacing;
	}

	/**
	 * Left edge of the row, centred without the trailing spacing: 3 dots in a 200px view start at
	 * (200 - 108 + 16) / 2 = 54.
	 */
	private float startX() {
		return (getWidth() - circleCount * step() + spacing) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (circleCount * step()), widthMeasureSpec),
				resolveSize((int) (2 * maxRadius + spacing), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < circleCount; i++) {
			// The current dot shrinks as the next one grows. At offset 0.25 the current dot is
			// 0.75 selected, the next dot 0.25, and all others 0.
			float f = i == current ? 1 - offset : i == current + 1 ? offset : 0;
			paint.setColor((Integer) evaluator.evaluate(f, normalColor, selectedColor));
			canvas.drawCircle(startX() + i * step() + maxRadius, getHeight() / 2f, radius + (maxRadius - radius) * f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null) {
			// Maps the release point back through startX and step, so a tap in a gap counts for
			// the dot to its left.
			int index = (int) Math.floor((event.getX() - startX()) / step());
			if (index >= 0 && index < circleCount) {
				circleClickListener.onClick(index);
			}
		}
		return true;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		current = position;
		offset = positionOffset;
		invalidate();
	}

	public void onPageSelected(int position) {
		current = position;
		offset = 0;
		invalidate();
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onAttachToMagicIndicator() {
	}

	public void onDetachFromMagicIndicator() {
	}

	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}
}
