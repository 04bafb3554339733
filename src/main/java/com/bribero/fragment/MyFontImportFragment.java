/*
 * Shows importable fonts from URL_FONT_IMPORT_LIST as Font objects, appended page by page to one
 * list behind the adapter. initData does the first fetch, and the load-more listener asks for more
 * only while no request is running. queryContentChange resets the page and the rows for a new name
 * filter. The loading flag is set by loadData and cleared in both callbacks. startPosition and
 * page move forward only after a non-empty page.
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
import com.bribero.adapter.MyFontImportListFontAdapter;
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

public class MyFontImportFragment extends BaseFragment implements
		ScreenshotRefreshView.OnFooterRefreshListener {
	
	private JSONUtil jsonUtil;
	private MyLinearLayoutManager linearLayoutManager;
	/**
	 * Next page to request, starting at 1 and advanced after each non-empty response.
	 */
	private int page = 1;
	private RecyclerView listView;
	private MyFontImportListFontAdapter adapter;
	private List<Font> list;
	private ImageView empty;
	private RefreshLayout mRefreshLayout;
	/**
	 * List size when the request began; notifyAdapter inserts from this index.
	 */
	private int startPosition;
	private Activity activity;
	private FinalDb finalDb;
	/**
	 * Keeps initData to a single fetch until queryContentChange resets it.
	 */
	private boolean isCreate = false;
	/**
	 * True from posting a request until its success or fail callback; it blocks a second load-more
	 * request meanwhile.
	 */
	private boolean loading = false;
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
		// Read before the clear so the removal notice matches the rows on screen.
		position = list.size();
		list.clear();
		adapter.notifyItemRangeRemoved(0, position);
		isCreate = false;
		// Re-enables load-more, which an empty page turns off.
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
		adapter =  new MyFontImportListFontAdapter(list, getActivity(), empty);
		listView.setAdapter(adapter);
		listView.setHasFixedSize(true);
		linearLayoutManager = new MyLinearLayoutManager(getActivity());
		listView.setLayoutManager(linearLayoutManager);
		mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.myfont_pull_refresh_view);
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// While a request is in flight, a new load-more gesture sends nothing.
				if (!loading) {
					loadData();
				}
				// The footer is finished at once rather than in the callbacks, so it closes even
				// when no request was sent.
				refreshlayout.finishLoadMore();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void loadData() {
		// Recorded before posting, so it equals the size the response is appended to.
		startPosition = list.size();
		loading = true;
		Map<String, String> ajaxParams = new HashMap<String, String>();
		// cid and page are always sent; name is sent only when it is non-empty.
		ajaxParams.put("cid", LoginUtil.getCidForString(getContext()));
		if (StringUtil.isNotEmpty(name)) {
			ajaxParams.put("name", name);
		}
		ajaxParams.put("page", String.valueOf(page));
		MyHttpUtil.post(getActivity(), URLConfig.URL_FONT_IMPORT_LIST, ajaxParams,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String t) {
						// Cleared first so later load-more gestures work again whatever the result
						// holds.
						loading = false;
						JSONUtil.Result rs = JSONUtil.getResult(t);
						if (rs.success) {
							// This local list hides the field, which is reached as
							// MyFontImportFragment.this.list.
							List<Font> list = JSONUtil.getList(rs.data);
							if (list == null || list.isEmpty()) {
								// An empty page ends paging until queryContentChange turns
								// load-more back on.
								mRefreshLayout.setEnableLoadMore(false);
							} else {
								MyFontImportFragment.this.list.addAll(list);
								if (MyFontImportFragment.this.list != null
										&& !MyFontImportFragment.this.list
												.isEmpty()) {
									// notifyAdapter runs before startPosition is updated, because
									// it needs the old size.
									notifyAdapter();
									startPosition = MyFontImportFragment.this.list
											.size();
									page++;
								}
							}
							// Runs only on a successful result; a non-success result just clears
							// loading.
							showEmpty();
						}
					}
					@Override
					public void fail(String strMsg) {
						// On failure page is unchanged, so the next load-more asks for the same
						// page again.
						loading = false;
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
	 * startPosition 0 gives a full refresh. Otherwise, e.g. startPosition 20 with 30 rows, it
	 * notifies 10 rows inserted from position 20.
	 */
	private void notifyAdapter() {
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}
}
