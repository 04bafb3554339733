/*
 * Shows the user's likes as three tabbed fragment pages. onCreate binds views, runs the empty
 * init, then initPager builds MyPraiseTabAdapter from the fragment manager, cid and the title
 * list. It keeps every page alive and links the MagicIndicator tabs. While pages scroll, a
 * declared initData on the page at the scroll position is invoked by reflection.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.MyPraiseTabAdapter;
import com.bribero.util.IndicatorUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的点赞
 */
public class MyPraiseActivity extends BaseFragmentActivity {
	@ViewInject(id = R.id.base_title_back, click = "close")
	private ImageView base_title_back;
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	@ViewInject(id = R.id.my_message_pager)
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Never assigned in this class, so the adapter receives the default 0.
	 */
	private long cid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_praise);
		FinalActivity.initInjectedView(this);
		init();
		initPager();
	}

	/**
	 * 标签功能
	 */
	public void initPager() {
		List<String> list = new ArrayList<>();
		list.add("动态-1");
		list.add("字体-2");
		list.add("美图秀-3");

		mAdapter = new MyPraiseTabAdapter(getSupportFragmentManager(), cid, list);
		// The offscreen limit equals the three pages, so none of the fragments is destroyed when
		// another page is shown.
		mViewPager.setOffscreenPageLimit(list.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Called on each scroll callback, so initData can run repeatedly. A fragment that
				// does not declare initData itself only logs the exception.
				Fragment fragment = mAdapter.getItem(position);
				try {
					Method method = fragment.getClass().getDeclaredMethod("initData");
					method.invoke(fragment);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, list);
	}

	public void close(View v) {
		finish();
	}

	public void init() {
	}
}
