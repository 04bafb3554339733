// Stand-in for MagicIndicator (not served): a row of titles from an adapter with an indicator; it scrolls when the titles don't fit.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
	private final List<View> titles = new ArrayList<>();
	private CommonNavigatorAdapter adapter;
	private boolean adjustMode;
	private IPagerIndicator indicator;
	private HorizontalScrollView scroll;
	private int selected;

	public CommonNavigator(Context context) {
		super(context);
	}

	/** True: the titles share the width equally and never scroll. */
	public void setAdjustMode(boolean adjustMode) {
		this.adjustMode = adjustMode;
	}

	/**
	 * Only stored: the titles are built in onAttachToMagicIndicator, so set the adapter before
	 * setNavigator; the library's navigator rebuilds its titles when the adapter is set later.
	 */
	public void setAdapter(CommonNavigatorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAttachToMagicIndicator() {
		Context ctx = getContext();
		removeAllViews();
		titles.clear();
		FrameLayout content = new FrameLayout(ctx);
		LinearLayout row = new LinearLayout(ctx);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View title = (View) adapter.getTitleView(ctx, i);
			row.addView(title, new LinearLayout.LayoutParams(adjustMode ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, adjustMode ? 1 : 0));
			titles.add(title);
		}
		content.addView(row, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicator = adapter.getIndicator(ctx);
		if (indicator != null) {
			content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		scroll = null;
		if (adjustMode) {
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			scroll = new HorizontalScrollView(ctx);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(selected);
	}

	@Override
	public void onDetachFromMagicIndicator() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (indicator != null) {
			indicator.onPageScrolled(titles, position, positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selected = position;
		for (int i = 0; i < titles.size(); i++) {
			IPagerTitleView title = (IPagerTitleView) titles.get(i);
			if (i == position) {
				title.onSelected(i, titles.size());
			} else {
				title.onDeselected(i, titles.size());
			}
		}
		onPageScrolled(position, 0, 0);
		if (scroll != null && position < titles.size()) {
			View title = titles.get(position);
			scroll.smoothScrollTo(title.getLeft() - (scroll.getWidth() - title.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
