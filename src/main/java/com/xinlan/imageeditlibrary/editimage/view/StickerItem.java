package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.View;

import com.bribero.activity.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

/**
 * One image on a sticker layer: its box, angle, flips and tint, and the delete (top left), reset
 * (top right) and rotate (bottom right) handles drawn while it is selected.
 */
public class StickerItem {
	private static final float MIN_SCALE = 0.15f;
	private static final int HELP_BOX_PAD = 25;
	private static Bitmap deleteBit, rotateBit, resetBit;

	public Bitmap bitmap;
	public RectF dstRect = new RectF();
	public RectF helpBox = new RectF();
	public RectF detectDeleteRect = new RectF();
	public RectF detectRotateRect = new RectF();
	public RectF detectResetRect = new RectF();
	public float roatetAngle;
	public boolean isDrawHelpTool;

	private float initWidth;
	private boolean flipH, flipV;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint helpBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerItem(Context context) {
		this(context, 0);
	}

	/**
	 * color 0 keeps the image's own colours.
	 */
	public StickerItem(Context context, int color) {
		if (deleteBit == null) {
			deleteBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
			rotateBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
			resetBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_edit);
		}
		helpBoxPaint.setColor(Color.WHITE);
		helpBoxPaint.setStyle(Paint.Style.STROKE);
		helpBoxPaint.setStrokeWidth(4);
		setColor(color);
	}

	/**
	 * Places the image in the middle of parentView, at most half its width, and selects it.
	 */
	public void init(Bitmap bitmap, View parentView, String path) {
		this.bitmap = bitmap;
		float w = Math.min(bitmap.getWidth(), parentView.getWidth() / 2f);
		float h = w * bitmap.getHeight() / bitmap.getWidth();
		float left = (parentView.getWidth() - w) / 2, top = (parentView.getHeight() - h) / 2;
		dstRect.set(left, top, left + w, top + h);
		initWidth = w;
		isDrawHelpTool = true;
		updateRects();
	}

	private void updateRects() {
		helpBox.set(dstRect);
		helpBox.inset(-HELP_BOX_PAD, -HELP_BOX_PAD);
		int half = EditImageActivity.ICON_WIDTH / 2;
		detectDeleteRect.set(helpBox.left - half, helpBox.top - half, helpBox.left + half, helpBox.top + half);
		detectResetRect.set(helpBox.right - half, helpBox.top - half, helpBox.right + half, helpBox.top + half);
		detectRotateRect.set(helpBox.right - half, helpBox.bottom - half, helpBox.right + half, helpBox.bottom + half);
		RectUtil.rotateRect(detectDeleteRect, helpBox.centerX(), helpBox.centerY(), roatetAngle);
		RectUtil.rotateRect(detectResetRect, helpBox.centerX(), helpBox.centerY(), roatetAngle);
		RectUtil.rotateRect(detectRotateRect, helpBox.centerX(), helpBox.centerY(), roatetAngle);
	}

	public void updatePos(float dx, float dy) {
		dstRect.offset(dx, dy);
		updateRects();
	}

	/**
	 * The rotate handle moved by (dx, dy): the image scales by the change of the handle's distance
	 * from the centre and turns by the change of its angle. It never gets narrower than 15% of
	 * its first width.
	 */
	public void updateRotateAndScale(float oldx, float oldy, float dx, float dy) {
		float x1 = detectRotateRect.centerX() - dstRect.centerX();
		float y1 = detectRotateRect.centerY() - dstRect.centerY();
		float x2 = x1 + dx, y2 = y1 + dy;
		float len1 = (float) Math.hypot(x1, y1), len2 = (float) Math.hypot(x2, y2);
		float scale = len2 / len1;
		if (dstRect.width() * scale / initWidth < MIN_SCALE) {
			return;
		}
		RectUtil.scaleRect(dstRect, scale);
		double cos = (x1 * x2 + y1 * y2) / (len1 * len2);
		if (cos <= 1 && cos >= -1) {
			roatetAngle += (x1 * y2 - x2 * y1 > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cos));
		}
		updateRects();
	}

	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.save();
		canvas.rotate(roatetAngle, dstRect.centerX(), dstRect.centerY());
		canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, dstRect.centerX(), dstRect.centerY());
		canvas.drawBitmap(bitmap, null, dstRect, paint);
		canvas.restore();
		if (isDrawHelpTool) {
			canvas.save();
			canvas.rotate(roatetAngle, helpBox.centerX(), helpBox.centerY());
			canvas.drawRoundRect(helpBox, 10, 10, helpBoxPaint);
			canvas.restore();
			canvas.drawBitmap(deleteBit, null, detectDeleteRect, null);
			canvas.drawBitmap(resetBit, null, detectResetRect, null);
			canvas.drawBitmap(rotateBit, null, detectRotateRect, null);
		}
	}

	/**
	 * Tints the image's opaque pixels with color; 0 removes the tint.
	 */
	public void setColor(int color) {
		paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	public void clearColor() {
		paint.setColorFilter(null);
	}

	public void flipH() {
		flipH = !flipH;
	}

	public void flipV() {
		flipV = !flipV;
	}
}
