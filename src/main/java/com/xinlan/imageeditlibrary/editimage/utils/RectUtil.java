package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle helpers for the sticker views.
 */
public class RectUtil {

	/**
	 * Grows rect about its centre by scale, e.g. 2 doubles width and height.
	 */
	public static void scaleRect(RectF rect, float scale) {
		float dx = rect.width() * (scale - 1) / 2;
		float dy = rect.height() * (scale - 1) / 2;
		rect.set(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
	}

	/**
	 * Moves rect so that its centre turns by angle degrees about (cx, cy); its size is kept.
	 */
	public static void rotateRect(RectF rect, float cx, float cy, float angle) {
		float x = rect.centerX();
		float y = rect.centerY();
		double r = Math.toRadians(angle);
		float nx = (float) (cx + (x - cx) * Math.cos(r) - (y - cy) * Math.sin(r));
		float ny = (float) (cy + (x - cx) * Math.sin(r) + (y - cy) * Math.cos(r));
		rect.offset(nx - x, ny - y);
	}

	public static void rotatePoint(Point point, float cx, float cy, float angle) {
		double r = Math.toRadians(angle);
		float x = point.x - cx;
		float y = point.y - cy;
		point.set((int) (cx + x * Math.cos(r) - y * Math.sin(r)), (int) (cy + x * Math.sin(r) + y * Math.cos(r)));
	}

	/**
	 * Stacks addRect below srcRect: the width becomes the wider of the two and the height grows by
	 * padding plus the added height, at least minHeight.
	 */
	public static void rectAddV(Rect srcRect, Rect addRect, int padding, int minHeight) {
		int right = Math.max(srcRect.right, srcRect.left + addRect.width());
		srcRect.set(srcRect.left, srcRect.top, right, srcRect.bottom + padding + Math.max(addRect.height(), minHeight));
	}
}
