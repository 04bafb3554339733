/*
 * Builds a screen with a top banner, a non-scrolling three-column image grid and a tabbed pager
 * inside a collapsing app bar. onViewCreated calls init, initBanner, getFontType and initPager in
 * that order. getFontType must run before initPager, because initPager returns early while
 * typeList is null. The banner ads and the grid images come from the same ad-list endpoint, with
 * different "location" values, and fill list and imageList asynchronously. Tab categories are read
 * from local storage rather than from the network.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.R;
import com.bribero.adapter.SanJiImageListAdapter;
import com.bribero.bean.FontType;
import com.bribero.bean.Mainad;
import com.bribero.config.URLConfig;
import com.bribero.enums.AuthorId;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.MaxRecyclerView;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.SanjiTabAdapter;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MainadUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.status.StatusBarUtil;
import com.youth.banner.Banner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 主界面3级页面
 */
public class SanJiFragment extends BaseFragment {
	@ViewInject(id = R.id.sanji_banner)
	private Banner banner;

	@ViewInject(id = R.id.sanji_pager)
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;

	@ViewInject(id = R.id.sanji_coordinatorlayout)
	private CoordinatorLayout sanji_coordinatorlayout;

	@ViewInject(id = R.id.sanji_layout)
	private RelativeLayout sanji_layout;
	/**
	 * The global-layout listener fires on every layout pass, so this flag limits the coordinator
	 * resize to the first pass.
	 */
	private boolean heightApplied = false;

	@ViewInject(id = R.id.sanji_image_recyclerview)
	private MaxRecyclerView sanji_image_recyclerview;
	private SanJiImageListAdapter sanJiImageListAdapter;
	private MyGridLayoutManager gridLayoutManager;

	private List<FontType> typeList;
	@ViewInject(id = R.id.sanji_appbarLayout)
	private AppBarLayout sanji_appbarLayout;
	/**
	 * Holds the banner ads from the location "5" request; the banner click listener indexes this
	 * list by position.
	 */
	private List<Mainad> list;

	private JSONUtil jsonUtil = new JSONUtil();
	/**
	 * The adapter holds this same list instance, so items appended here show up after
	 * notifyDataSetChanged.
	 */
	private List<Mainad> imageList;
	private int space;

	public SanJiFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.activity_sanji, null);
		FinalActivity.initInjectedView(this, result);

		return result;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: getFontType fills typeList, and initPager reads it straight after.
		init();
		initBanner();
		getFontType();
		initPager();
	}

	public void init() {

		sanji_appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// Gives the collapse fraction: verticalOffset runs from 0 down to minus the total
				// scroll range, so alpha rises from 0 to 1; an offset of -150 with a range of 300
				// gives 0.5.
				float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();

				// The status bar colour gains opacity as the app bar collapses and fades out again
				// as it expands.
				StatusBarUtil.setStatusBarColor(getActivity(), StatusBarUtil
						.changeAlpha(getResources().getColor(R.color.status_bg_color), alpha));
			}
		});

		// 首次布局完成后将CoordinatorLayout高度设为布局高度
		sanji_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!heightApplied) {
					// Fixes the coordinator to the pixel height that sanji_layout measured,
					// instead of letting it size to its own content.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sanji_layout.getHeight());
					sanji_coordinatorlayout.setLayoutParams(params);

					// Set only after the resize, so setting new layout params cannot cause a
					// second resize on the next pass.
					heightApplied = true;
				}
			}
		});

		initImageList();

	}

	/**
	 * 初始化留存图列表
	 */
	public void initImageList() {
		imageList = new ArrayList<Mainad>();
		sanJiImageListAdapter = new SanJiImageListAdapter(imageList, getActivity());

		sanji_image_recyclerview.setAdapter(sanJiImageListAdapter);

		// 禁止滑动
		gridLayoutManager = new MyGridLayoutManager(getActivity(), 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}

			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};

		sanji_image_recyclerview.setLayoutManager(gridLayoutManager);
		sanji_image_recyclerview.addItemDecoration(new RecyclerViewSpace(10, 20));
		Map<String, String> map = new HashMap<String, String>();
		// Location "7" selects the grid images from the same endpoint the banner uses.
		map.put("location", "7");
		MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_LIST, map, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String val) {
				JSONUtil.Result result = JSONUtil.getResult(val);
				// When the result is not successful, or the call fails, the grid stays empty; a
				// failure is only logged.
				if (result.success) {
					// Appends to the list the adapter already holds, then redraws the whole grid.
					imageList.addAll(jsonUtil.getMainadList(result.data));
					sanJiImageListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.w(msg);
			}
		});

	}

	/**
	 * 从本地缓存读取分类
	 */
	public void getFontType() {

		// Reads the cached category JSON stored under a key suffixed with the SANJI author id,
		// with "" as the default.
		JSONArray ja = JSONArray.parseArray(
				SpUtil.getInstance(getActivity()).read("key_fonttype_list_cid" + AuthorId.SANJI.id, ""));
		// When this check fails, typeList keeps its earlier value, which is null on first use, and
		// initPager then builds no tabs.
		if (!StringUtil.isEmpty(ja)) {
			typeList = JSONUtil.getFontType(ja);
		}
	}

	/**
	 * 初始化Banner
	 */
	public void initBanner() {
		// The resize is posted so that the width is read later than onViewCreated. The height
		// becomes 40% of the width, so a width of 1080 px gives 432 px.
		banner.postDelayed(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(banner.getWidth(),
						(int) (banner.getWidth() * 0.4));
				banner.setLayoutParams(params);
			}
		}, 0);

		Map<String, String> map = new HashMap<String, String>();
		map.put("location", "5");
		MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_LIST, map, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String val) {
				JSONUtil.Result result = JSONUtil.getResult(val);
				if (result.success) {
					list = jsonUtil.getMainadList(result.data);

					// URLs are collected in the same order as list, so banner position i maps to
					// list.get(i) in the click handler.
					List<String> imageList = new ArrayList<String>();
					for (Mainad ad : list) {
						imageList.add(ad.getHttpUrl());
					}
					createBanner(imageList);
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.w(msg);
			}
		});

	}

	/**
	 * 创建Banner
	 * 
	 * @param imageList
	 */
	public void createBanner(List<String> imageList) {
		BannerUtil bannerUtil = new BannerUtil();
		bannerUtil.show(getActivity(), banner, imageList, 60);

		bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {

			@Override
			public void onClick(int position) {
				// Relies on list still matching the images handed to the banner.
				Mainad mad = list.get(position);
				MainadUtil.getInstance(getActivity()).jump(mad);
			}
		});

	}

	/**
	 * 设置ViewPager
	 */
	public void initPager() {
		// With no cached categories, the pager, its adapter and the indicator are all left unset.
		if (typeList == null) {
			return;
		}
		// 给ViewPager设置适配器
		mAdapter = new SanjiTabAdapter(getChildFragmentManager(), typeList);

		// An offscreen limit equal to the tab count keeps every tab page alive while the user
		// switches tabs.
		mViewPager.setOffscreenPageLimit(typeList.size());
		mViewPager.setAdapter(mAdapter);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// On every scroll callback, this takes the adapter's item for the current position
				// and calls its no-argument initData by reflection. getDeclaredMethod only finds a
				// method declared on that exact class, not an inherited one. A missing or
				// inaccessible method throws, and the exception is caught and printed.
				Fragment sfrag = mAdapter.getItem(position);
				try {
					Method method = sfrag.getClass().getDeclaredMethod("initData");
					method.invoke(sfrag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		List<String> categoryList = new ArrayList<String>();
		for (FontType fontType : typeList) {
			categoryList.add(fontType.getName());
		}
		// Tab titles follow typeList order, which is the same order the adapter uses for its
		// pages.
		IndicatorUtils.setIndicator(getActivity(), magic_indicator, mViewPager, categoryList);

	}

}
