/*
 * Draws one text sticker character by character, then its frame and three handles, all turned and
 * scaled about the frame centre. Styling setters change the paints or fields and call invalidate,
 * which also bumps drawCount. onDraw recomputes the text and frame rectangles and the handle
 * positions on every draw, and onTouchEvent hit-tests those, so a touch only matches what the last
 * draw laid out. EventUtil links the sticker to the panel: touches are reported to its listeners,
 * and a click from them closes the frame.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.fragment.TextStickerFragment;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.io.File;

/**
 * Free text sticker: colour, letter spacing, vertical columns, shadow, border, font and a
 * whole-text or per-character gradient. It is moved by dragging, turned and scaled with the
 * bottom-right handle, deleted with the top-left one and reopened for editing with the top-right
 * one.
 */
@SuppressLint("ClickableViewAccessibility")
public class TextStickerView extends View {
	/**
	 * Size given to both paints at construction, in pixels.
	 */
	public static final float TEXT_SIZE_DEFAULT = 80f;
	private static final int PADDING = 20;
	/**
	 * Touch modes: IDLE ignores moves, MOVE drags layout_x and layout_y, and ROTATE feeds the
	 * handle's motion to updateRotateAndScale.
	 */
	private static final int IDLE_MODE = 0, MOVE_MODE = 1, ROTATE_MODE = 2;

	public TextStickerFragment fragment;
	public String mText;
	public TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public TextPaint borderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public Font font;
	public boolean isVertical;
	public float textSpace;
	public boolean isShowShader;
	public int shaderStartColor, shaderEndColor, shaderType;
	public boolean isSingle;
	public boolean isShowBorder;
	/**
	 * Shadow as it was at the last saveParam; the paint holds the live values.
	 */
	public float shadowX, shadowY, shadowRadius;
	public int shadowColor;
	/**
	 * Counts invalidate requests; a sticker left at its first few is treated as untouched.
	 */
	public int drawCount;

	private EditText mEditText;
	/**
	 * Top left of the unscaled, unrotated text in view pixels; scale and rotation are applied
	 * later about the frame centre.
	 */
	private int layout_x, layout_y;
	private float mScale = 1, mRotateAngle;
	private boolean isInitLayout = true;
	private boolean isShowHelpBox = true;
	private int mode = IDLE_MODE;
	private float last_x, last_y;
	private RectF mTextRect = new RectF();
	private RectF mHelpBoxRect = new RectF();
	private RectF mDeleteDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);
	private RectF mRotateDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);
	private RectF mEditDstRect = new RectF(0, 0, EditImageActivity.ICON_WIDTH, EditImageActivity.ICON_WIDTH);
	private Bitmap mDeleteBitmap, mRotateBitmap, mEditBitmap;
	private Paint mHelpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Point mPoint = new Point();

	public TextStickerView(Context context) {
		super(context);
		mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
		mRotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
		mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_edit);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TEXT_SIZE_DEFAULT);
		borderPaint.setTextSize(TEXT_SIZE_DEFAULT);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(1);
		mHelpPaint.setColor(Color.WHITE);
		mHelpPaint.setStyle(Paint.Style.STROKE);
		mHelpPaint.setStrokeWidth(8);
		// A touch on any other editing layer hides this sticker's frame.
		EventUtil.getInstance().setEditImageTextListener(new EventUtil.EditImageTextListener() {
			@Override
			public void click() {
				close();
			}
		}, hashCode());
	}

	@Override
	public void invalidate() {
		// Every setter goes through here, so drawCount rises with each style change as well as
		// with each drag step.
		super.invalidate();
		drawCount++;
	}

	public void setEditText(EditText editText) {
		this.mEditText = editText;
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setTextSpace(float space) {
		textSpace = space;
		invalidate();
	}

	public void setTextGravity(boolean isVertical) {
		this.isVertical = isVertical;
		invalidate();
	}

	public void setShadowLayer(float radius, float dx, float dy, int color) {
		mPaint.setShadowLayer(radius, dx, dy, color);
		invalidate();
	}

	public void setShowBorder(boolean isShow) {
		isShowBorder = isShow;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(float width) {
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setShowShader(boolean isShow) {
		isShowShader = isShow;
		// Turning the flag on sets no shader yet; onDraw builds the gradients per character while
		// the flag is set.
		if (!isShow) {
			mPaint.setShader(null);
		}
		invalidate();
	}

	/**
	 * The colours and type are only stored here; the next onDraw builds the shader from them if
	 * isShowShader is set.
	 */
	public void setGradientColor(int start, int end, int type) {
		shaderStartColor = start;
		shaderEndColor = end;
		shaderType = type;
		invalidate();
	}

	public void clearTextColorGradient() {
		mPaint.setShader(null);
		invalidate();
	}

	/**
	 * In single mode each character gets the whole gradient; otherwise it spans the text.
	 */
	public void setSingle(boolean single) {
		isSingle = single;
		invalidate();
	}

	/**
	 * Uses the copy that the font list made for the reader, SYS_PATH/hwtxtreader/<path>.ttf; null
	 * or a missing file gives the default typeface.
	 */
	public void setFont(Font font) {
		this.font = font;
		Typeface typeface = null;
		if (font != null) {
			File file = new File(Content.SYS_PATH + "/hwtxtreader/" + font.getPath() + ".ttf");
			if (file.exists()) {
				typeface = Typeface.createFromFile(file);
			}
		}
		mPaint.setTypeface(typeface);
		borderPaint.setTypeface(typeface);
		invalidate();
	}

	/**
	 * Keeps the current shadow in the public fields, for reopening the sticker in the panel.
	 */
	public void saveParam() {
		shadowRadius = mPaint.getShadowLayerRadius();
		shadowX = mPaint.getShadowLayerDx();
		shadowY = mPaint.getShadowLayerDy();
		shadowColor = mPaint.getShadowLayerColor();
	}

	/**
	 * Hides the frame and handles.
	 */
	public void close() {
		isShowHelpBox = false;
		invalidate();
	}

	public void clearTextContent() {
		// The edit box is emptied first, then the text. With mText null, onDraw returns before
		// drawing, and the emptied frame stops body touches from matching.
		if (mEditText != null) {
			mEditText.setText(null);
		}
		setText(null);
		mTextRect.setEmpty();
		mHelpBoxRect.setEmpty();
		if (EventUtil.getInstance().editImageCloseListener != null) {
			EventUtil.getInstance().editImageCloseListener.close(this);
		}
		// Unlinks the panel from this sticker so that it no longer edits it.
		if (fragment != null) {
			fragment.mTextStickerView = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first measure places the text a third across and an eighth down.
		if (isInitLayout) {
			isInitLayout = false;
			layout_x = getMeasuredWidth() / 3;
			layout_y = getMeasuredHeight() / 8;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (TextUtils.isEmpty(mText)) {
			return;
		}
		// Example with a 100 px line height: horizontal "ab\ncde" gets the width of the wider
		// measured line and a height of 200. Vertical, each line becomes a column 100 px wide, and
		// the height is the longest line times step, which is 300 when textSpace is 0.
		String[] lines = mText.split("\n");
		float lineHeight = mPaint.getFontSpacing();
		// Vertical text steps down one line height plus the spacing per character; columns go
		// left to right.
		float step = lineHeight * (1 + textSpace);
		// Letter spacing applies only to horizontal text; vertical text uses the spacing through
		// step instead.
		mPaint.setLetterSpacing(isVertical ? 0 : textSpace);
		borderPaint.setLetterSpacing(isVertical ? 0 : textSpace);
		float width = 0, height = 0;
		for (String line : lines) {
			width = isVertical ? width + lineHeight : Math.max(width, mPaint.measureText(line));
			height = isVertical ? Math.max(height, line.length() * step) : height + lineHeight;
		}
		mTextRect.set(layout_x, layout_y, layout_x + width, layout_y + height);
		mHelpBoxRect.set(mTextRect);
		mHelpBoxRect.inset(-PADDING, -PADDING);
		// The frame is scaled about its own centre to match the canvas scale below, so the handles
		// sit on the scaled corners.
		RectUtil.scaleRect(mHelpBoxRect, mScale);
		float cx = mHelpBoxRect.centerX(), cy = mHelpBoxRect.centerY();

		canvas.save();
		// Scale first, then rotate about the same centre; the text is laid out in unscaled
		// coordinates and only the canvas is transformed.
		canvas.scale(mScale, mScale, cx, cy);
		canvas.rotate(mRotateAngle, cx, cy);
		for (int i = 0; i < lines.length; i++) {
			float x = isVertical ? layout_x + i * lineHeight : layout_x;
			float y = isVertical ? layout_y : layout_y + i * lineHeight;
			for (int j = 0; j < lines[i].length(); j++) {
				String c = lines[i].substring(j, j + 1);
				float w = mPaint.measureText(c);
				if (isShowShader) {
					// Single mode gives each character a gradient over its own cell; otherwise
					// every character shares one gradient over the whole text rectangle, so the
					// colours run across the text.
					mPaint.setShader(isSingle ? gradient(x, y, x + w, y + lineHeight) : gradient(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom));
				}
				// Subtracting the negative ascent puts the baseline below y, so y is the top of
				// the character cell.
				canvas.drawText(c, x, y - mPaint.ascent(), mPaint);
				if (isShowBorder) {
					canvas.drawText(c, x, y - mPaint.ascent(), borderPaint);
				}
				if (isVertical) {
					y += step;
				} else {
					x += w;
				}
			}
		}
		canvas.restore();

		// Handles are centred on three corners of the frame and then swung about its centre by the
		// angle, matching the rotated frame. This runs even while the frame is hidden, so the
		// rectangles keep following the text.
		int offset = EditImageActivity.ICON_WIDTH / 2;
		mDeleteDstRect.offsetTo(mHelpBoxRect.left - offset, mHelpBoxRect.top - offset);
		mEditDstRect.offsetTo(mHelpBoxRect.right - offset, mHelpBoxRect.top - offset);
		mRotateDstRect.offsetTo(mHelpBoxRect.right - offset, mHelpBoxRect.bottom - offset);
		RectUtil.rotateRect(mDeleteDstRect, cx, cy, mRotateAngle);
		RectUtil.rotateRect(mEditDstRect, cx, cy, mRotateAngle);
		RectUtil.rotateRect(mRotateDstRect, cx, cy, mRotateAngle);
		if (!isShowHelpBox) {
			return;
		}
		canvas.save();
		canvas.rotate(mRotateAngle, cx, cy);
		canvas.drawRoundRect(mHelpBoxRect, 10, 10, mHelpPaint);
		canvas.restore();
		canvas.drawBitmap(mDeleteBitmap, null, mDeleteDstRect, null);
		canvas.drawBitmap(mEditBitmap, null, mEditDstRect, null);
		canvas.drawBitmap(mRotateBitmap, null, mRotateDstRect, null);
	}

	/**
	 * Type 1 runs left to right, 2 top to bottom and 3 corner to corner.
	 */
	private Shader gradient(float left, float top, float right, float bottom) {
		// Type 2 keeps the end x at left, so the colours change only downwards. Type 1 keeps the
		// end y at top, so they change only across. Any other type, 3 included, ends at the bottom
		// right corner.
		return new LinearGradient(left, top, shaderType == 2 ? left : right, shaderType == 1 ? top : bottom,
				shaderStartColor, shaderEndColor, Shader.TileMode.CLAMP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While the frame shows, handles are tested before the body, in the order delete,
				// rotate, edit.
				if (isShowHelpBox && mDeleteDstRect.contains(x, y)) {
					clearTextContent();
					return true;
				}
				if (isShowHelpBox && mRotateDstRect.contains(x, y)) {
					mode = ROTATE_MODE;
					// last is set to the handle centre rather than to the finger, so the first
					// move carries the whole offset from handle to finger.
					last_x = mRotateDstRect.centerX();
					last_y = mRotateDstRect.centerY();
					return true;
				}
				if (isShowHelpBox && mEditDstRect.contains(x, y)) {
					if (EventUtil.getInstance().editImageTextChangeListener != null) {
						// Code 2 reports the edit handle; a body touch reports code 1.
						EventUtil.getInstance().editImageTextChangeListener.click(this, 2);
					}
					return true;
				}
				mPoint.set((int) x, (int) y);
				// Turning the touch back by the negative angle about the frame centre lets a test
				// against the unrotated rectangle stand in for the rotated frame. Example: at 90
				// degrees, a point to the right of the centre maps to a point just above it.
				RectUtil.rotatePoint(mPoint, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), -mRotateAngle);
				if (mHelpBoxRect.contains(mPoint.x, mPoint.y)) {
					EventUtil.getInstance().editImageTextListenerClick(this, hashCode());
					if (EventUtil.getInstance().editImageTextChangeListener != null) {
						EventUtil.getInstance().editImageTextChangeListener.click(this, 1);
					}
					isShowHelpBox = true;
					mode = MOVE_MODE;
					last_x = x;
					last_y = y;
					invalidate();
					return true;
				}
				if (isShowHelpBox) {
					close();
				}
				// Returning false outside the sticker lets the touch reach the views underneath.
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mode == MOVE_MODE) {
					// Offsets are cut to whole pixels, and last_x moves by the same cut amount, so
					// the fraction stays in the next delta. Example: last 10 and finger 12.7 give
					// dx 2 and a new last of 12.
					int dx = (int) (x - last_x), dy = (int) (y - last_y);
					layout_x += dx;
					layout_y += dy;
					x = last_x + dx;
					y = last_y + dy;
				} else if (mode == ROTATE_MODE) {
					updateRotateAndScale(x - last_x, y - last_y);
				}
				last_x = x;
				last_y = y;
				invalidate();
				return mode != IDLE_MODE;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ending the gesture returns false; the frame keeps showing.
				mode = IDLE_MODE;
				return false;
		}
		return false;
	}

	/**
	 * Scales by the change of the handle's distance from the frame centre and turns by the change
	 * of its angle; a frame narrower than 70 px is not shrunk further.
	 */
	private void updateRotateAndScale(float dx, float dy) {
		// Vector from the frame centre to the rotate handle before the move; x2, y2 is the same
		// vector after it.
		float x1 = mRotateDstRect.centerX() - mHelpBoxRect.centerX();
		float y1 = mRotateDstRect.centerY() - mHelpBoxRect.centerY();
		float x2 = x1 + dx, y2 = y1 + dy;
		float len1 = (float) Math.hypot(x1, y1), len2 = (float) Math.hypot(x2, y2);
		float factor = len2 / len1;
		// Example: a handle at (30, 40) moved by (30, 40) gives lengths 50 and 100, so the factor
		// is 2. A 100 px frame would become 200, which passes the 70 px floor, so mScale doubles.
		if (mHelpBoxRect.width() * factor < 70) {
			return;
		}
		// Nothing is redrawn here; ACTION_MOVE invalidates after the call.
		mScale *= factor;
		// In that example cos is 1, so the angle stays unchanged. Rounding can push cos just
		// outside [-1, 1], where acos gives NaN, so such steps skip the turn. The sign of the
		// cross product picks the direction, with positive meaning clockwise on screen because y
		// grows downwards.
		double cos = (x1 * x2 + y1 * y2) / (len1 * len2);
		if (cos <= 1 && cos >= -1) {
			mRotateAngle += (x1 * y2 - x2 * y1 > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cos));
		}
	}
}
