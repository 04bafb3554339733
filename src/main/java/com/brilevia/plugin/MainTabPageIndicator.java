/*
 * A horizontally scrolling row of plain TextViews, one per adapter page, kept in step with a
 * ViewPager. setViewPager registers the indicator as the pager's page listener and rebuilds the
 * titles, so it must be called after the pager has its adapter. On each page selection, select
 * restyles every title and centres the chosen one. All three page events are then forwarded to the
 * optional outside listener.
 */
package com.brilevia.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.R;
import com.bribero.util.UIUtils;

/**
 * Row of tab titles taken from the pager adapter's page titles. Tapping a title selects its page,
 * and the page change events are passed on to the listener set here.
 */
public class MainTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectColor;
	private int normalColor;

	public MainTabPageIndicator(Context context) {
		this(context, null);
	}

	public MainTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Default colors; setSelectColor changes only the selected one and takes effect on the
		// next select.
		selectColor = ContextCompat.getColor(context, R.color.text_selected_color);
		normalColor = ContextCompat.getColor(context, R.color.text38);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setSelectColor(int color) {
		this.selectColor = color;
	}

	/**
	 * Rebuilds the titles from scratch on each call, reading the page count and titles from the
	 * adapter at this moment.
	 */
	public void setViewPager(ViewPager pager, int position) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = UIUtils.dp2px(getContext(), 12);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click listener jumps to its own page.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// select is also called directly because setCurrentItem fires onPageSelected only when the
		// page actually changes, and the pager may already be at position.
		pager.setCurrentItem(position);
		select(position);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The selected title is drawn larger in the select color and scrolled to the middle.
	 */
	private void select(int position) {
		// The selected title gets selectColor at 18sp and every other title gets normalColor at
		// 15sp, so a change of selection also resizes the titles.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(i == position ? selectColor : normalColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 18 : 15);
		}
		final View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					// Scrolls so the tab's centre lines up with the view's centre. A 120px-wide
					// tab at left 900 in a 1080px-wide view gives 900 - (1080 - 120) / 2 = 420.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * The titles are restyled before the outside listener hears of the change.
	 */
	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
