/*
 * Builds a page with a banner carousel above a vertical list of sign types, each filled by its own
 * POST request. initShowView loads the banner entries and keeps them in topList, then passes their
 * image URLs to createTopBanner in the same order. That shared order lets a banner click index
 * straight into topList. initListView sets up an empty list and adapter, and initData appends the
 * server's sign types and refreshes the whole adapter.
 */
package com.bribero.fragment.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.R;
import com.bribero.adapter.SignTypeAdapter;
import com.bribero.bean.Mainad;
import com.bribero.bean.SignType;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MainadUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.UIUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignYGYFragment extends BaseFragment {

	@ViewInject(id=R.id.qianming_slideshowView)
	private Banner slideShowView;
	@ViewInject(id=R.id.qianming_recycleview)
	private RecyclerView qianming_recycleview;
	private SignTypeAdapter signTypeAdapter;

	private List<SignType> typeList;

	/**
	 * Banner entries kept in the order the server returned them, so a banner position can be
	 * looked up in this list.
	 */
	private List<Mainad> topList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_qianming_ygy, null);
		FinalActivity.initInjectedView(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initShowView();
		initListView();
	}

	public void initShowView() {
		Map<String,String> map = new HashMap<>();
		// Fixed location value sent with the banner request.
		map.put("location","2");
		MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_LIST, map,new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String content) {
				JSONUtil.Result result = JSONUtil.getResult(content);
				if(result.success){
					topList = new JSONUtil().getMainadList(result.data);
					List<String> list=new ArrayList<>();
					// One image URL per entry, in the same order as topList.
					for(Mainad mainad:topList){
						list.add(mainad.getHttpUrl());
					}
					createTopBanner(list);
				}
			}
			@Override
			public void fail(String content) {
			}
		});
	}

	public void createTopBanner(List<String> list) {
		// The banner is full width and half the window width tall; a WINDOW_WIDTH of 1080 gives a
		// height of 540.
		AppBarLayout.LayoutParams layoutParams=new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT,Content.WINDOW_WIDTH/2);
		layoutParams.setMargins(UIUtils.dp2px(getContext(),10), UIUtils.dp2px(getContext(),10),UIUtils.dp2px(getContext(),10),UIUtils.dp2px(getContext(),10));
		slideShowView.setLayoutParams(layoutParams);
		BannerUtil bannerUtil=new BannerUtil();
		bannerUtil.show(getActivity(), slideShowView, list, 5000L,80);
		bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
			@Override
			public void onClick(int position) {
				// The position comes from the list built in initShowView, which matches topList
				// index for index.
				Mainad bannerAd=topList.get(position);
				MainadUtil.getInstance(getContext()).jump(bannerAd);
			}
		});
	}

	public void initListView(){
		typeList=new ArrayList<>();
		signTypeAdapter=new SignTypeAdapter(getActivity(), typeList);
		qianming_recycleview.setAdapter(signTypeAdapter);
		MyLinearLayoutManager linearLayoutManager=new MyLinearLayoutManager(getActivity());
		qianming_recycleview.setLayoutManager(linearLayoutManager);
		qianming_recycleview.addItemDecoration(new RecyclerViewSpace(12,20));
		// Keeps up to 8 off-screen rows bound, so scrolling back to them does not rebind them.
		qianming_recycleview.setItemViewCacheSize(8);
		initData();
	}

	public void initData(){
		MyHttpUtil.post(getActivity(), URLConfig.URL_SIGNDEMO_DEMO,new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String content) {
				JSONUtil.Result result=JSONUtil.getResult(content);
				if(result.success){
					List<SignType> signTypes=JSON.parseArray(result.data,SignType.class);
					// A null parse result adds nothing, but the adapter is still refreshed.
					if(signTypes!=null){
						typeList.addAll(signTypes);
					}
					signTypeAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void fail(String content) {
				LogUtil.w(content);
			}
		});
	}

}
