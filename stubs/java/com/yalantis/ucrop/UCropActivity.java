// Stand-in for the uCrop fork used by PictureSelector v3 (not served): shows the picture and crops its centre to the ratio.
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_SOURCE);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(this);
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		TextView ok = new TextView(this);
		ok.setText("确定");
		ok.setTextColor(Color.WHITE);
		ok.setTextSize(16);
		ok.setPadding(40, 30, 40, 30);
		ok.setOnClickListener(v -> crop());
		root.addView(ok, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
		setContentView(root);
		if (UCrop.currentEngine != null) {
			UCrop.currentEngine.loadImage(this, source.toString(), image);
		}
	}

	/**
	 * The centre is cropped at once here; in uCrop the user first moves and scales the picture.
	 */
	private void crop() {
		Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_SOURCE);
		Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_DESTINATION);
		float x = getIntent().getFloatExtra(UCrop.EXTRA_RATIO_X, 0);
		float y = getIntent().getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try (InputStream in = getContentResolver().openInputStream(source)) {
				BitmapFactory.decodeStream(in, null, opts);
			}
			opts.inSampleSize = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 2048) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap;
			try (InputStream in = getContentResolver().openInputStream(source)) {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			}
			if (bitmap == null) {
				throw new IOException("not a picture: " + source);
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int cw = w;
			int ch = h;
			if (x > 0 && y > 0) {
				cw = Math.min(w, Math.round(h * x / y));
				ch = Math.min(h, Math.round(cw * y / x));
			}
			Bitmap out = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
			try (OutputStream os = getContentResolver().openOutputStream(destination)) {
				out.compress(Bitmap.CompressFormat.JPEG, 90, os);
			}
			// No result Intent is set here, while uCrop returns the output Uri and crop size in
			// one.
			setResult(RESULT_OK);
		} catch (IOException e) {
			// uCrop reports a failure as UCrop.RESULT_ERROR with the exception, not as a cancel.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
