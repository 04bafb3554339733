/*
 * Lists the user's works in a two-column grid with load-more paging, and shows an empty image when
 * the list holds nothing. onCreate builds the grid and fetches page 1. Each pull-up increments
 * page before it calls loadData, and loadData appends the results to the list shared with
 * MyFlourishListAdapter. The add button opens FlourishCreateActivity for a result. A result code
 * of 101 clears the list and reloads from page 1.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.MyFlourishListAdapter;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 作品管理
 */
public class MyFlourishActivity extends BaseActivity {
	@ViewInject(id = R.id.flourish_add, click = "add")
	private Button flourish_add;
	@ViewInject(id = R.id.empty)
	private ImageView empty;
	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.refreshView)
	private RefreshLayout mRefreshLayout;
	private MyFlourishListAdapter adapter;
	private List<Flourish> list;
	/**
	 * List size before the latest append, used by notifyAdapter as the first inserted position.
	 */
	private int startPosition;
	/**
	 * Page most recently requested. A failed request steps it back.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_flourish);
		initView();
		loadData();
	}

	public void initView() {
		list = new ArrayList<>();
		adapter = new MyFlourishListAdapter(this, list);
		recyclerView.setAdapter(adapter);
		// The spacing decoration is set for 2 columns, which matches the span count of the grid
		// layout manager below.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UIUtils.dp2px(this, 10), true));
		MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2);
		recyclerView.setLayoutManager(gridLayoutManager);

		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The page number advances before the request. A failed request steps it back so
				// the same page is asked for again.
				page++;
				loadData();

				// The footer is finished in the response callback.
			}
		});
	}

	public void loadData() {
		// Captured before the request so the insert notice covers only this page.
		startPosition = list.size();

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		map.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(this, URLConfig.URL_FLOURISH_LIST, map, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String result) {
						mRefreshLayout.finishLoadMore();
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							List<Flourish> listTemp = JSONArray.parseArray(r.data,
											Flourish.class);
							if (listTemp == null || listTemp.isEmpty()) {
								mRefreshLayout.setEnableLoadMore(false);
							} else {
								// Items are appended after existing ones, never replaced, so
								// earlier positions stay valid.
								list.addAll(listTemp);
								if (list != null && !list.isEmpty()) {
									notifyAdapter();
									startPosition = list.size();
								}
							}
							// Runs on every successful response, so the empty image follows the
							// list after each page.
							showEmpty();
							// A first page shorter than 28 items is treated as the whole list. For
							// example, 12 items on page 1 disable load-more, while 28 leave it on.
							if (page == 1 && list.size() < 28) {
								mRefreshLayout.setEnableLoadMore(false);
							}
						}
					}

					@Override
					public void fail(String result) {
						mRefreshLayout.finishLoadMore();
						// Page 1 is never stepped below 1, and later pages fall back by one so the
						// next pull retries them.
						if (page > 1) {
							page--;
						}
						showEmpty();
					}

				});
	}

	public void showEmpty() {
		// The empty image is visible only while the list holds no items.
		if (list != null && list.isEmpty()) {
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}

	private void notifyAdapter() {
		if (adapter == null) {
			return;
		}
		// Example: 28 items are shown and 28 more arrive, so 28 items are inserted starting at
		// position 28. A first page refreshes the whole set.
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted( startPosition, list.size() - startPosition);
		}
	}
	 
	public void add(View view) {
		forwardBack(FlourishCreateActivity.class);
	}

	/**
	 * Load-more is turned back on because a short or empty page may have turned it off.
	 * startPosition is set to 1 here, but loadData resets it to the list size, which is 0 after
	 * the clear, so the reload does a full refresh.
	 */
	private void reset() {
		startPosition = 1;
		page = 1;
		mRefreshLayout.setEnableLoadMore(true);
		int size = list.size();
		adapter.notifyItemRangeRemoved(0, size);
		list.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Any request returning 101 triggers a full reload.
		if (resultCode == 101) {
			reset();
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
