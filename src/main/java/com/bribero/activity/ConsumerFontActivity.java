/*
 * Shows the user's fonts in a four-tab pager whose titles feed both ConsumerFontTabAdapter and the
 * MagicIndicator through IndicatorUtils. While a page scrolls, the fragment at that position is
 * told to reload by calling its initData method through reflection. The header buttons either
 * close the screen or open ConsumerFontSubmitActivity to upload a new font.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.ConsumerFontTabAdapter;
import com.bribero.util.IndicatorUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 管理字体
 */
public class ConsumerFontActivity extends BaseFragmentActivity {

	// 关闭按钮，返回
	@ViewInject(id = R.id.back, click = "close")
	private ImageView back;
	// 去上传
	@ViewInject(id = R.id.consumer_font_img, click = "toAdd")
	private ImageView consumer_font_img;

	// 标签菜单
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	// 页面
	@ViewInject(id = R.id.consumer_font_pager)
	private ViewPager mViewPager;
	/**
	 * Kept as a field so the scroll listener can look up the fragment for a position.
	 */
	private FragmentPagerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer_font);
		FinalActivity.initInjectedView(this);

		initPager();
	}

	public void initPager() {
		// Tab titles
		final List<String> mDataList = new ArrayList<String>();
		mDataList.add("全部字体-1");
		mDataList.add("审核中-2");
		mDataList.add("审核通过-3");
		mDataList.add("审核拒绝-4");

		mAdapter = new ConsumerFontTabAdapter(getSupportFragmentManager(), mDataList);

		// The offscreen limit equals the tab count (4), so every page stays alive instead of being
		// destroyed after being swiped away.
		mViewPager.setOffscreenPageLimit(mDataList.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// onPageScrolled fires many times during one swipe, so initData can run
				// repeatedly. getDeclaredMethod only finds an initData declared in the fragment's
				// own class, and if none is found the exception is just printed.
				Fragment fragment = mAdapter.getItem(position);
				try {
					Method method = fragment.getClass().getDeclaredMethod("initData");
					method.invoke(fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Bound after the adapter is set so the indicator can follow the pager's pages.
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, mDataList);
	}

	public void toAdd(View view) {
		forward(ConsumerFontSubmitActivity.class);
	}

	public void close(View view) {
		finish();
	}

}
