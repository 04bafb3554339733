/*
 * Shows a member's topics as two tabs, created and joined, for the cid and nickname passed in the
 * intent. The header reads the nickname plus a fixed suffix, and a button opens the topic-add
 * screen.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.ClubMyTopicTabAdapter;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMyTopicActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;

	@ViewInject(id = R.id.profile_pager)
	private ViewPager mViewPager;

	@ViewInject(click = "close", id = R.id.base_title_back)
	private ImageView base_title_back;

	@ViewInject(id = R.id.club_follow_title_nikename)
	private TextView club_follow_title_nikename;

	@ViewInject(click = "addClick", id = R.id.club_my_topic_add)
	private ImageView club_my_topic_add;

	private long cid;

	private FragmentPagerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_my_topic);
		// Injection must come before init and initPager, because both use injected views.
		FinalActivity.initInjectedView(this);
		init();
		initPager();
	}

	public void init() {
		Intent param = getIntent();
		cid = param.getLongExtra("cid", 0L);
		// When the nickname extra is missing or empty, the layout's own header text stays.
		String nikeName = param.getStringExtra("nikename");
		if(StringUtil.isNotEmpty(nikeName)){
			club_follow_title_nikename.setText(nikeName + "的话题");
		}
	}

	public void initPager() {
		final List<String> titleList = new ArrayList<String>();
		// The indicator labels come from this same list, so adding a tab means adding a title here
		// and a page in the adapter.
		titleList.add("创建的话题-" + 1);
		titleList.add("加入的话题-" + 2);
		mAdapter = new ClubMyTopicTabAdapter(getSupportFragmentManager(), cid, titleList);
		// With a limit of 2, both topic pages stay alive while the user swipes.
		mViewPager.setOffscreenPageLimit(titleList.size());
		mViewPager.setAdapter(mAdapter);
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, titleList);
	}

	public void close(View view) {
		finish();
	}

	public void addClick(View view) {
		// Opens the topic-add screen through the base class's forward. No cid is passed along.
		forward(ClubTopicAddActivity.class);
	}

}
