/*
 * Each addLoveView call adds a new heart image at the bottom centre and animates it away.
 */
package com.bribero.plugin.lovestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribero.activity.R;

/**
 * Floats a heart up from the bottom centre and fades it out, once per like.
 */
public class LoveLayout extends RelativeLayout {

	public LoveLayout(Context context) {
		super(context);
	}

	public LoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLoveView() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageResource(R.drawable.ic_newview_good_);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(heart, lp);
		// Moves the heart up by 80% of the layout height and sideways by a random amount up to a
		// quarter of the width either way (±100px in a 400px layout), fading it out over 1.5s.
		heart.animate().translationY(-getHeight() * 0.8f).translationX((float) (Math.random() - 0.5) * getWidth() / 2)
				.alpha(0).setDuration(1500).withEndAction(new Runnable() {
					@Override
					public void run() {
						// Removing each heart when its animation ends keeps finished hearts from
						// piling up as children.
						removeView(heart);
					}
				}).start();
	}
}
