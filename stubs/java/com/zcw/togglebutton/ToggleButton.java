// Stand-in for ToggleButton (com.zcw, not served): an on/off switch; a tap flips it and reports the new state.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean toggleOn;
	private OnToggleChanged listener;

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> {
			toggleOn = !toggleOn;
			invalidate();
			if (listener != null) {
				listener.onToggle(toggleOn);
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/** Sets the state without telling the listener. */
	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	/** The flag asks for an animated change; the switch is simply redrawn. */
	public void setToggleOn(boolean animate) {
		setToggleOn();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setToggleOff(boolean animate) {
		setToggleOff();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(toggleOn ? 0xff4ebb7f : 0xffdadbda);
		canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
