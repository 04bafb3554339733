// Stand-in for MagicIndicator (not served): a line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
	/** The line is as wide as the title's text instead of the whole title. */
	public static final int MODE_WRAP_CONTENT = 1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineHeight;
	private int mode;
	private List<View> titles;
	private int position;
	private float offset;

	public LinePagerIndicator(Context context) {
		super(context);
		lineHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only the first colour is used; the library's indicator blends between the listed colours as
	 * the pages scroll.
	 */
	public void setColors(int... colors) {
		paint.setColor(colors[0]);
	}

	@Override
	public void onPageScrolled(List<View> titleViews, int position, float positionOffset) {
		titles = titleViews;
		this.position = position;
		offset = positionOffset;
		invalidate();
	}

	private float[] span(View title) {
		float w = title.getWidth();
		if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
			TextView tv = (TextView) title;
			w = Math.min(w, tv.getPaint().measureText(tv.getText().toString()));
		}
		float centre = title.getLeft() + title.getWidth() / 2f;
		return new float[]{centre - w / 2, centre + w / 2};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (titles == null || position >= titles.size()) {
			return;
		}
		float[] a = span(titles.get(position));
		float[] b = position + 1 < titles.size() ? span(titles.get(position + 1)) : a;
		canvas.drawRect(a[0] + (b[0] - a[0]) * offset, getHeight() - lineHeight, a[1] + (b[1] - a[1]) * offset, getHeight(), paint);
	}
}
