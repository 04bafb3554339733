// Stand-in for the uCrop fork used by PictureSelector v3 (not served): a crop request from a picture to a destination.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
	static final String EXTRA_SOURCE = "com.yalantis.ucrop.source";
	static final String EXTRA_DESTINATION = "com.yalantis.ucrop.destination";
	static final String EXTRA_RATIO_X = "com.yalantis.ucrop.ratio_x";
	static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.ratio_y";
	/** The engine of the running crop; engines can't travel in an Intent. */
	static UCropImageEngine currentEngine;
	private final Intent intent = new Intent();
	private UCropImageEngine engine;

	private UCrop(Uri source, Uri destination) {
		intent.putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_DESTINATION, destination);
	}

	/** dataSource lists every picture of the request; this crop handles source only. */
	public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
		return new UCrop(source, destination);
	}

	public void setImageEngine(UCropImageEngine engine) {
		this.engine = engine;
	}

	public UCrop withOptions(Options options) {
		intent.putExtra(EXTRA_RATIO_X, options.ratioX).putExtra(EXTRA_RATIO_Y, options.ratioY);
		return this;
	}

	/** The crop screen answers fragment's onActivityResult with RESULT_OK once the destination is written. */
	public void start(Context context, Fragment fragment, int requestCode) {
		currentEngine = engine;
		fragment.startActivityForResult(intent.setClass(context, UCropActivity.class), requestCode);
	}

	public static class Options {
		private float ratioX;
		private float ratioY;

		public void withAspectRatio(float x, float y) {
			ratioX = x;
			ratioY = y;
		}
	}
}
