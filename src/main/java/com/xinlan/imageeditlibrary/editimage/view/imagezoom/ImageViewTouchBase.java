/*
 * Displays a drawable through an image matrix that is rebuilt from three inputs: the view size,
 * the display type and a pinch zoom factor. Each event that can change one of these calls
 * updateMatrix. Setting the bitmap, changing the display type and disabling scaling also put the
 * zoom back to 1. The scale detector only sees touches while scaling is enabled.
 */
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that centres its bitmap by the display type and, while scaling is enabled, zooms it
 * with a pinch (1x to 4x about the view centre).
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		// the bitmap at its own size
		NONE,
		// scaled to fill the view
		FIT_TO_SCREEN,
		// scaled down only when larger than the view
		FIT_IF_BIGGER
	}

	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
	private boolean scaleEnabled = true;
	/**
	 * Zoom factor that updateMatrix multiplies onto the fitted scale; onScale keeps it between 1
	 * and 4.
	 */
	private float scale = 1;
	private Matrix displayMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without MATRIX the view ignores setImageMatrix and draws using its own scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamped after multiplying, for example 3.5 times a pinch factor of 1.5 gives
				// 5.25, which is stored as 4.
				scale = Math.max(1, Math.min(4, scale * detector.getScaleFactor()));
				updateMatrix();
				return true;
			}
		});
	}

	public void setDisplayType(DisplayType type) {
		displayType = type;
		scale = 1;
		updateMatrix();
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
		// Enabling scaling leaves the current zoom unchanged.
		if (!enabled) {
			scale = 1;
			updateMatrix();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		scale = 1;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fitted scale depends on the view size, so a bitmap set before layout is only placed
		// here.
		updateMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scaleEnabled) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Consuming every event keeps the rest of the gesture coming to the detector, but the
		// superclass's click handling is skipped.
		return true;
	}

	private void updateMatrix() {
		Drawable d = getDrawable();
		// Skips the update when there is nothing to measure, such as before layout or for
		// drawables with no intrinsic size. onSizeChanged or setImageBitmap will run it again
		// later.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float w = getWidth(), h = getHeight();
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float s = displayType == DisplayType.NONE ? 1 : Math.min(w / dw, h / dh);
		if (displayType == DisplayType.FIT_IF_BIGGER) {
			s = Math.min(s, 1);
		}
		s *= scale;
		displayMatrix.setScale(s, s);
		displayMatrix.postTranslate((w - dw * s) / 2, (h - dh * s) / 2);
		setImageMatrix(displayMatrix);
	}
}
