/*
 * Shows the user's fonts from URL_MYFONT_LIST as maps parsed by jsonUtil.getMyFontList, appended
 * page by page to one list behind the adapter. initData does the first fetch and the load-more
 * listener fetches later pages. queryContentChange resets the page, clears the rows and fetches
 * again with a new name filter. startPosition and page move forward only after a non-empty page,
 * so notifyAdapter can announce just the inserted rows.
 */
package com.bribero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.adapter.MyFontListFontAdapter;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFontFragment extends BaseFragment {
	
	private JSONUtil jsonUtil;
	private MyLinearLayoutManager linearLayoutManager;
	/**
	 * Next server page, starting at 1 and advanced only by a non-empty response.
	 */
	private int page = 1;
	private RecyclerView listView;
	private MyFontListFontAdapter adapter;
	private List<Map<String, Object>> list;
	private ImageView empty;
	private RefreshLayout mRefreshLayout;
	/**
	 * List size when the current request began, used as the start of the insert notice.
	 */
	private int startPosition;
	private Activity activity;
	/**
	 * Limits initData to one fetch until queryContentChange resets it.
	 */
	private boolean isCreate = false;
	private String name;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myfont_fragment, null);
		init();
		initView(view);
		return view;
	}
	
	public void initData() {
		if (!isCreate) {
			loadData();
			isCreate = true;
		}
	}
	
	public void queryContentChange(String name) {
		this.name = name;
		int position;
		page = 1;
		// Read before the clear so the removal notice covers every row that was shown.
		position = list.size();
		list.clear();
		adapter.notifyItemRangeRemoved(0, position);
		isCreate = false;
		// Load-more is turned back on after a possible earlier end of data.
		mRefreshLayout.setEnableLoadMore(true);
		if (getUserVisibleHint()) {
			initData();
		}
	}

	public void init() {
		activity = getActivity();
		jsonUtil = new JSONUtil();
		list = new ArrayList<Map<String,Object>>();
	}
	
	public void initView(View view) {
		empty = (ImageView) view.findViewById(R.id.myfont_empty);
		listView = (RecyclerView) view.findViewById(R.id.myfont_listview);
		adapter =  new MyFontListFontAdapter(list, getActivity(), empty);
		listView.setAdapter(adapter);
		listView.setHasFixedSize(true);
		linearLayoutManager = new MyLinearLayoutManager(getActivity());
		listView.setLayoutManager(linearLayoutManager);
		mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.myfont_pull_refresh_view);
		mRefreshLayout.setEnableRefresh(false);
		// finishLoadMore runs once the response or failure arrives.
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadData();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void loadData() {
		// Set before posting so it equals the size the new page is appended after.
		startPosition = list.size();
		Map<String, String> ajaxParams = new HashMap<String, String>();
		// The request always carries cid and page, and carries name only when it is non-empty.
		ajaxParams.put("cid", LoginUtil.getCidForString(getContext()));
		if (StringUtil.isNotEmpty(name)) {
			ajaxParams.put("name", name);
		}
		ajaxParams.put("page", String.valueOf(page));
		MyHttpUtil.post(getActivity(), URLConfig.URL_MYFONT_LIST, ajaxParams,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String t) {
						mRefreshLayout.finishLoadMore();
						JSONUtil.Result rs = JSONUtil.getResult(t);
						if (rs.success) {
							if (rs.success) {
								// Parsed with the jsonUtil instance created in init; this local
								// list hides the field.
								List<Map<String, Object>> list = jsonUtil.getMyFontList(rs.data);
								if (list == null || list.isEmpty()) {
									// An empty or missing page ends paging until
									// queryContentChange turns load-more on again.
									mRefreshLayout.setEnableLoadMore(false);
								} else {
									MyFontFragment.this.list.addAll(list);
									if (MyFontFragment.this.list != null
											&& !MyFontFragment.this.list
													.isEmpty()) {
										// Notify first, then move startPosition, because
										// notifyAdapter reads the pre-append size.
										notifyAdapter();
										startPosition = MyFontFragment.this.list
												.size();
										page++;
									}
								}
								// The empty image is updated only on a successful result;
								// otherwise only the footer is finished.
								showEmpty();
							}
						}
					}
					@Override
					public void fail(String strMsg) {
						// On failure the footer is closed and page stays the same, so the next
						// load-more retries that page.
						mRefreshLayout.finishLoadMore();
						showEmpty();
						closeDialog();
					}
				});
	}
	
	public void showEmpty() {
		if (null != list && list.isEmpty()) {
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}

	/**
	 * For a first load (startPosition 0) everything is refreshed. Otherwise, e.g. with
	 * startPosition 10 and 18 rows, it notifies 8 rows inserted from position 10.
	 */
	private void notifyAdapter() {
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}
}
