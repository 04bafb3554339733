/*
 * Turns a filter number into a ColorMatrix and draws the bitmap through it onto a new ARGB_8888
 * bitmap of the same size, leaving the source untouched.
 */
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour filters by number: 0 is the original, 1 grey, 2 old photo, 3 vivid. Other numbers give
 * the bitmap back unchanged.
 */
public class PhotoProcessing {

	/**
	 * Row-major 4 x 5 colour matrices whose rows give red, green, blue and alpha; a null entry
	 * means the saturation boost is used instead.
	 */
	private static final float[][] FILTERS = {
			{0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
			{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
			null};

	public static Bitmap filterPhoto(Bitmap bitmap, int position) {
		// Numbering starts at 1 for the first matrix, so position 1 reads FILTERS[0] and position
		// 3 reaches the null entry.
		if (bitmap == null || position <= 0 || position > FILTERS.length) {
			return bitmap;
		}
		ColorMatrix matrix = new ColorMatrix();
		if (FILTERS[position - 1] == null) {
			matrix.setSaturation(1.6f);
		} else {
			matrix.set(FILTERS[position - 1]);
		}
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
