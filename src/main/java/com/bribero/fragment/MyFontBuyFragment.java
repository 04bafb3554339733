/*
 * Shows the user's purchased fonts, fetched page by page from URL_FONT_BUY_LIST as Font objects
 * and appended to one list behind the adapter. initData does the first fetch, the load-more
 * listener fetches the next page, and queryContentChange resets the page and the list for a new
 * name filter. startPosition marks where each new page begins, so notifyAdapter announces only the
 * added rows. page advances only after a non-empty page arrives.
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
import com.bribero.adapter.MyFontBuyListFontAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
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

import net.tsz.afinal.FinalDb;

public class MyFontBuyFragment extends BaseFragment implements
		ScreenshotRefreshView.OnFooterRefreshListener {
	
	private JSONUtil jsonUtil;
	private MyLinearLayoutManager linearLayoutManager;
	/**
	 * Next server page to request, starting at 1.
	 */
	private int page = 1;
	private RecyclerView listView;
	private MyFontBuyListFontAdapter adapter;
	private List<Font> list;
	private ImageView empty;
	private RefreshLayout mRefreshLayout;
	/**
	 * List size when the current request started; notifyAdapter treats it as the first inserted
	 * index.
	 */
	private int startPosition;
	private Activity activity;
	private FinalDb finalDb;
	/**
	 * Makes initData fetch only once until queryContentChange clears it.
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
		// The old size is read before the clear so the removal notice matches the rows that were
		// shown.
		position = list.size();
		list.clear();
		adapter.notifyItemRangeRemoved(0, position);
		isCreate = false;
		// Turns load-more back on, since an earlier empty page may have turned it off.
		mRefreshLayout.setEnableLoadMore(true);
		if (getUserVisibleHint()) {
			initData();
		}
	}

	public void init() {
		activity = getActivity();
		finalDb = BaseDAO.getDb(getActivity());
		jsonUtil = new JSONUtil();
		list = new ArrayList<Font>();
	}
	
	public void initView(View view) {
		empty = (ImageView) view.findViewById(R.id.myfont_empty);
		listView = (RecyclerView) view.findViewById(R.id.myfont_listview);
		adapter =  new MyFontBuyListFontAdapter(list, getActivity(), empty);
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
		// Recorded before the request so it equals the size the response is appended to.
		startPosition = list.size();
		Map<String, String> ajaxParams = new HashMap<String, String>();
		// The request sends the user's cid, the name filter only when it is non-empty, and the
		// page number.
		ajaxParams.put("cid", LoginUtil.getCidForString(getContext()));
		if (StringUtil.isNotEmpty(name)) {
			ajaxParams.put("name", name);
		}
		ajaxParams.put("page", String.valueOf(page));
		MyHttpUtil.post(getActivity(), URLConfig.URL_FONT_BUY_LIST, ajaxParams,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String t) {
						mRefreshLayout.finishLoadMore();
						JSONUtil.Result rs = JSONUtil.getResult(t);
						if (rs.success) {
							// This local list hides the field; the field is reached as
							// MyFontBuyFragment.this.list.
							List<Font> list = JSONUtil.getList(rs.data);
							if (list == null || list.isEmpty()) {
								// A missing or empty page means no more data, so load-more stays
								// off until queryContentChange turns it on again.
								mRefreshLayout.setEnableLoadMore(false);
							} else {
								MyFontBuyFragment.this.list.addAll(list);
								if (MyFontBuyFragment.this.list != null
										&& !MyFontBuyFragment.this.list
												.isEmpty()) {
									// notifyAdapter runs before startPosition moves, because it
									// needs the size from before the append.
									notifyAdapter();
									startPosition = MyFontBuyFragment.this.list
											.size();
									page++;
								}
							}
							// The empty image is updated only when the server reports success; a
							// non-success result only finishes the footer.
							showEmpty();
						}
					}
					@Override
					public void fail(String strMsg) {
						// The footer is also closed on failure; page and the list stay unchanged,
						// so the next load-more asks for the same page.
						mRefreshLayout.finishLoadMore();
						showEmpty();
					}
				});
	}
	
	@Override
	public void onFooterRefresh(ScreenshotRefreshView screenshotRefreshView) {
		++page;
		loadData();
		screenshotRefreshView.onFooterRefreshComplete();
	}
	
	public void showEmpty() {
		if (null != list && list.isEmpty()) {
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}

	/**
	 * startPosition 0 means a first load, so everything is refreshed. Otherwise, for example, with
	 * startPosition 20 and 35 rows, it notifies 15 inserted rows starting at position 20.
	 */
	private void notifyAdapter() {
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}
}
