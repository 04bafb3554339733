/*
 * Shows video wallpaper categories as swipeable tabs with a MagicIndicator strip. Categories are
 * read from a JSON string stored under "key_video_wallpaper_type" and turned into "name-id"
 * titles. The same title list is given to both the tab adapter and the indicator. The tab opened
 * first is taken from the intent's "index" extra.
 */
package com.bribero.activity.videowallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.bean.VideoWallPaperType;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.plugin.viewpager.VideoWallPaperTabAdapter;
import com.bribero.util.FileUtils;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 视频壁纸分类
 */
public class VideoWallPaperTypeActivity extends FragmentActivity{

	@ViewInject(id = R.id.id_pager)
	private ViewPager mViewPager;
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;

	private Activity activity;
	private TextView myfont_remark;
	public MyProgressDialog dialog;
	private ProgressDialog progressDialog;

	
	private FragmentPagerAdapter mAdapter;
	private FileUtils utils = new FileUtils();
	private Button reset_default;
	
	private int index;
	
	private List<VideoWallPaperType> typeList;  
    private List<String> titleList;

	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bell_type);

		// This class extends FragmentActivity directly, so the @ViewInject fields are bound here.
		// The call must run after setContentView and before initView uses the pager.
		FinalActivity.initInjectedView(this);
		init();
		initView();
	}

	public void init() {
		activity = this;
		dialog = MyProgressDialog.createDialog(this);
		typeList = new ArrayList<>();
		titleList = new ArrayList<>();

		// With no stored category string, both lists stay empty and the pager gets an adapter with
		// no titles.
		if (StringUtil.isNotEmpty(SpUtil.getInstance(this).read("key_video_wallpaper_type"))){
			typeList = JSONArray.parseArray(SpUtil.getInstance(this).read("key_video_wallpaper_type"),VideoWallPaperType.class);
			for (VideoWallPaperType type : typeList){
				// Each title joins the name and id with "-", so a category named "Nature" with id
				// 3 becomes "Nature-3".
				titleList.add(type.getName() + "-" + type.getId());
			}
		}

		
		// Defaults to 0, so without an "index" extra the first tab is selected.
		index = getIntent().getIntExtra("index", 0);
		
	}

	public void initView() {

		mAdapter = new VideoWallPaperTabAdapter(getSupportFragmentManager(),titleList);
		// 为了能正常的显示所有页面，因为默认只加载左右各相邻一页，缓存最多也就是左右各相邻的2页
        // 那么，当左边相邻那页是还未加载的上一页，并且缓存已满，取下一页的时候就会重新加载，而不是显示缓存
		mViewPager.setOffscreenPageLimit(typeList.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(index);

		IndicatorUtils.setIndicator(this,magic_indicator,mViewPager,titleList);
	}

}
