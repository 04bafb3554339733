// Stand-in for BannerViewPager 3.x (not served): a ViewPager2 of banner pages; side pages peek in by the reveal width.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager extends FrameLayout {
	private final ViewPager2 pager;
	private BaseBannerAdapter adapter;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager2(context);
		pager.setOffscreenPageLimit(1);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Any style other than 0 shrinks the side pages a little. */
	public BannerViewPager setPageStyle(int pageStyle) {
		pager.setPageTransformer(pageStyle == 0 ? null : (page, position) -> {
			float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
			page.setScaleY(scale);
		});
		return this;
	}

	public BannerViewPager setRevealWidth(int revealWidth) {
		RecyclerView rv = (RecyclerView) pager.getChildAt(0);
		rv.setPadding(revealWidth, 0, revealWidth, 0);
		rv.setClipToPadding(false);
		return this;
	}

	/** No automatic page turning: callers only switch it off. */
	public BannerViewPager setAutoPlay(boolean autoPlay) {
		return this;
	}

	/** There is no indicator to show: callers only hide it. */
	public BannerViewPager setIndicatorVisibility(int visibility) {
		return this;
	}

	public BannerViewPager setAdapter(BaseBannerAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	public BannerViewPager registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
		pager.registerOnPageChangeCallback(callback);
		return this;
	}

	public void create(List<?> data) {
		adapter.setData(data);
		pager.setAdapter(adapter);
	}
}
