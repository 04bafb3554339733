/*
 * Loads the user's signature orders into a two-column grid that cannot scroll on its own. onCreate
 * sets up the adapter on swList, then initData posts the cid under the key userId. On success the
 * parsed Orders are appended, messageLayout is hidden if any exist, and the whole grid is
 * refreshed. A failed request changes nothing on screen.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.MySignAdapter;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MaxRecyclerView;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的签名
 */
public class MySignActivity extends BaseActivity {
	private List<Orders> swList;
	private MySignAdapter swAdapter;
	@ViewInject(id = R.id.qianming_sw_gridview)
	private MaxRecyclerView qianming_sw_gridview;
	@ViewInject(id = R.id.messageLayout)
	private RelativeLayout messageLayout;

	private FileUtils fileUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sign);
		init();
		initData();
	}

	public void init(){
		swList = new ArrayList<>();
		swAdapter = new MySignAdapter(swList, this, 0);
		qianming_sw_gridview.setAdapter(swAdapter);
		// The layout manager refuses vertical scrolling, so the grid never scrolls by itself.
		qianming_sw_gridview.setLayoutManager(new MyGridLayoutManager(this, 2) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		// Items are spaced with 5dp and 10dp values.
		qianming_sw_gridview.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 5), UIUtils.dp2px(this, 10)));
	} 
	
	public void initData() {
		Map<String, String> map = new HashMap<>();
		// The server receives the cid under the key userId.
		map.put("userId", LoginUtil.getCidForString(currActivity)); // cid
		MyHttpUtil.post(this, URLConfig.URL_MY_SIGN, map, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String result) {
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							// Results are appended, not replaced, so a second initData call would
							// add the same orders twice.
							swList.addAll(JSONUtil.getOrders( JSON.parseArray(r.data)));
							if (swList != null && swList.size() > 0) {
								messageLayout.setVisibility(View.GONE);
							}
							// The whole grid is refreshed even when nothing was added.
							swAdapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void fail(String result) {
						 
					}

				});
	}

}
