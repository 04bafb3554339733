package com.bribero.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/**
	 * Decodes the image for a two-column list: halved until it is at most half the screen wide
	 * (smaller images keep their size). null when the file is no image.
	 */
	public static Bitmap adjustImage(Activity activity, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
		int sample = 1;
		while (maxWidth > 0 && options.outWidth / sample > maxWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
