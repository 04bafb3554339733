// Stand-in for NewbieGuide (not served): one guide page: a tinted cover with holes over the highlighted views and a tips layout.
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
	private final List<View> highLights = new ArrayList<>();
	private int backgroundColor = 0xb2000000;
	private int layoutRes;

	public static GuidePage newInstance() {
		return new GuidePage();
	}

	public GuidePage setBackgroundColor(int color) {
		backgroundColor = color;
		return this;
	}

	public GuidePage addHighLight(View view) {
		highLights.add(view);
		return this;
	}

	public GuidePage setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}

	/** The cover shown over the whole window. */
	public View createView(Context context) {
		FrameLayout cover = new FrameLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				int[] own = new int[2];
				getLocationInWindow(own);
				canvas.save();
				for (View v : highLights) {
					int[] at = new int[2];
					v.getLocationInWindow(at);
					int left = at[0] - own[0];
					int top = at[1] - own[1];
					canvas.clipOutRect(new Rect(left, top, left + v.getWidth(), top + v.getHeight()));
				}
				canvas.drawColor(backgroundColor);
				canvas.restore();
				super.dispatchDraw(canvas);
			}
		};
		if (layoutRes != 0) {
			LayoutInflater.from(context).inflate(layoutRes, cover, true);
		}
		return cover;
	}
}
