/*
 * Shows the signed-in user's comments and replies for the member id passed in the intent, as a
 * two-tab pager with a MagicIndicator bound to it. The tab adapter builds the pages from the
 * member id. Dragging the pager runs each reached page's initData method by reflection.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.ClubMyReplyTabAdapter;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.IndicatorUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMyReplyActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;

	@ViewInject(id = R.id.my_message_pager)
	private ViewPager mViewPager;

	@ViewInject(click = "close", id = R.id.base_title_back)
	private ImageView base_title_back;

	private long cid;

	private FragmentPagerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_my_reply);
		// Fills the @ViewInject fields and wires the close click, so it must run after
		// setContentView and before initPager, which uses mViewPager and magic_indicator.
		FinalActivity.initInjectedView(this);
		init();
		initPager();
	}

	public void init() {

		Intent param = getIntent();
		// cid falls back to 0 when the intent carries no "cid" extra; initPager then hands that
		// value to the tab adapter.
		cid = param.getLongExtra("cid", 0L);
	}

	public void initPager() {
		final List<String> titleList = new ArrayList<String>();
		titleList.add("评论-" + 1);
		titleList.add("回复-" + 2);
		mAdapter = new ClubMyReplyTabAdapter(getSupportFragmentManager(), cid, titleList);
		// A limit equal to the tab count (2 here) keeps both pages attached instead of letting the
		// pager destroy the one off screen.
		mViewPager.setOffscreenPageLimit(titleList.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// load the data of the page being scrolled to, by reflection
				Fragment currentFragment = mAdapter.getItem(i);
				try {
					// Looks up a no-argument initData declared on the fragment's own class. Any
					// failure, such as a page without that method, is caught and printed so paging
					// carries on. onPageScrolled fires many times during one drag, so initData can
					// run repeatedly.
					Method method = currentFragment.getClass().getDeclaredMethod("initData");
					method.invoke(currentFragment);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onPageSelected(int index) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, titleList);
	}

	public void close(View view) {
		finish();
	}

}
