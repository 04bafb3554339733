/*
 * Text is drawn first by TextView, with the gradient shader on its paint when one is set. When
 * showBorder is on, the same layout is drawn again on top in stroke style. The paint is put back
 * afterwards, so the next normal draw is unchanged. The gradient spans the view's size, so it is
 * rebuilt in onSizeChanged; if set before layout it spans 0×0 until then.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with an optional outline (border) and a two-colour gradient fill.
 * Gradient type: 1 left-right, 2 top-bottom, 3 diagonal.
 */
public class FlourishTextView extends TextView {
	private boolean showBorder;
	private int borderColor;
	private float borderWidth = 1f;
	private Typeface borderTypeface;
	/**
	 * Remembered so onSizeChanged can rebuild the gradient at the new size.
	 */
	private boolean hasGradient;
	private int gradientStart, gradientEnd, gradientType;

	public FlourishTextView(Context context) {
		super(context);
	}

	public FlourishTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderTypeFace(Typeface typeface) {
		borderTypeface = typeface;
		invalidate();
	}

	public void setTextColorGradient(int start, int end, int type) {
		hasGradient = true;
		gradientStart = start;
		gradientEnd = end;
		gradientType = type;
		float w = getWidth(), h = getHeight();
		// The end point is (w,0) for type 1 and (0,h) for type 2; any other type runs corner to
		// corner, e.g. 200×50 gives (0,0) to (200,50).
		getPaint().setShader(new LinearGradient(0, 0, type == 2 ? 0 : w, type == 1 ? 0 : h, start, end, Shader.TileMode.CLAMP));
		invalidate();
	}

	public void clearTextColorGradient() {
		hasGradient = false;
		// With no shader, the text falls back to its normal text colour.
		getPaint().setShader(null);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (hasGradient) {
			setTextColorGradient(gradientStart, gradientEnd, gradientType);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Layout layout = getLayout();
		// Without a border, or before a layout exists, only the plain text is drawn.
		if (!showBorder || layout == null) {
			return;
		}
		// The outline is drawn over the text with the same layout, then the paint is restored.
		TextPaint p = getPaint();
		Shader shader = p.getShader();
		Typeface typeface = p.getTypeface();
		int color = p.getColor();
		// The shader is dropped so the outline uses borderColor rather than the gradient, and the
		// shadow is cleared so the outline casts none.
		p.setShader(null);
		p.clearShadowLayer();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(borderWidth);
		p.setColor(borderColor);
		// The border typeface applies to the outline only; the saved typeface is restored below.
		if (borderTypeface != null) {
			p.setTypeface(borderTypeface);
		}
		canvas.save();
		// Offsets by the left compound padding and extended top padding so the stroked layout
		// lands on the drawn glyphs.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		layout.draw(canvas);
		canvas.restore();
		p.setStyle(Paint.Style.FILL);
		p.setTypeface(typeface);
		p.setShader(shader);
		p.setColor(color);
		// The shadow is rebuilt from the view's own shadow settings, because clearShadowLayer
		// removed it from the paint.
		p.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
	}
}
