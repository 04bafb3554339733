/*
 * Shows a two-column grid of fonts fetched page by page from the server. The typeId selects the
 * endpoint: "999" uses the usable-font list and also sends the cid, while any other id uses the
 * general font list. The fragment hands its fetched list and pathList to the adapter; pathList
 * holds the paths of Font rows stored in the local FinalDb. onCreateView builds the views, adapter
 * and load-more listener, and loads the local paths. The first network page is requested only when
 * initData runs, and later pages come through load-more. The loading flag drops any request made
 * while another is in flight.
 */
package com.bribero.activity.novel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.adapter.HwtxtreaderListFontAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 在线下载字体列表
 *
 */
public class NovelFontListFragment extends BaseFragment implements
		ScreenshotRefreshView.OnFooterRefreshListener {
	private JSONUtil jsonUtil = new JSONUtil();
	private FileUtils utils = new FileUtils();
	private RecyclerView listView;
	private ImageView empty;
	private HwtxtreaderListFontAdapter adapter;
	private List<Font> list = new ArrayList<Font>();
	private int page = 1;
	private String url = URLConfig.URL_HWTXTREADER_FONT_LIST;
	private boolean isCreate = false;
	private boolean loading = false;

	private FinalDb finalDb;
	private int startPosition;
	private List<String> pathList = new ArrayList<String>();

	public int type;
	private String typeId;
	private RefreshLayout mRefreshLayout;
	private MyGridLayoutManager layoutManager;

	/**
	 * typeId is also put in the arguments so that a fragment rebuilt through the no-argument
	 * constructor can recover it in onCreateView.
	 */
	public NovelFontListFragment(String typeId) {
		this.typeId = typeId;
		Bundle args = new Bundle();
		args.putString("typeId", typeId);
		setArguments(args);
		if ("999".equals(typeId)) {
			url = URLConfig.URL_FLOURISH_USE_LIST;
		} else {
			url = URLConfig.URL_HWTXTREADER_FONT_LIST;
		}
	}

	/**
	 * Used when the fragment is restored; onCreateView then reads typeId and its URL back from the
	 * arguments.
	 */
	public NovelFontListFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null typeId means this instance came from the no-argument constructor, so typeId and
		// url are rebuilt from the arguments by the same "999" rule the constructor uses.
		if (typeId == null && getArguments() != null) {
			typeId = getArguments().getString("typeId");
			url = "999".equals(typeId) ? URLConfig.URL_FLOURISH_USE_LIST : URLConfig.URL_HWTXTREADER_FONT_LIST;
		}
		View view = inflater.inflate(R.layout.activity_hwtxtreader_font_list,
				null);
		// initView must run before init, because init uses listView and mRefreshLayout.
		initView(view);
		init();
		initFontData();
		return view;
	}

	// Loads the first page only once, when the tab is first shown
	public void initData() {
		// isCreate is set as soon as the first request is sent, so later calls do nothing even if
		// that request fails.
		if (!isCreate) {
			getData();
			isCreate = true;
		}

	}

	public void initView(View view) {
		listView = (RecyclerView) view
				.findViewById(R.id.hwtxtreader_download_listview);
		empty = (ImageView) view.findViewById(R.id.hwtxtreader_empty);
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.hwtxtreader_download_pull_refresh_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored font paths into pathList on each resume and redraws the grid; the
		// adapter is null only before init has run.
		if (adapter != null) {
			initFontData();
			adapter.notifyDataSetChanged();
		}
	}

	public void init() {
		page = 1;
		adapter = new HwtxtreaderListFontAdapter(list, pathList, getActivity());
		listView.setAdapter(adapter);
		listView.setHasFixedSize(true);
		layoutManager = new MyGridLayoutManager(getActivity(),
				2);
		listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(
				UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 7)));
		listView.setLayoutManager(layoutManager);
		// Pull-to-refresh is off, so more items can only be loaded from the bottom.
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
				getData();
				// The footer is closed right away, before the asynchronous request answers.
				refreshlayout.finishLoadMore();
			}
		});
	}

	public void getData() {
		if (loading) {
			return;
		}
		// startPosition records where this page's items will be inserted, for notifyAdapter.
		startPosition = list.size();
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("page", page + "");
			if ("999".equals(typeId)) {
				data.put("cid", LoginUtil.getCidForString(getActivity()));
			}
			data.put("type", typeId);
			data.put("isnovel", "1");
			// Set just before posting and cleared in both success and fail.
			loading = true;
			MyHttpUtil.post(getActivity(), url, data, new MyHttpUtil.HttpCallBack() {

				@Override
				public void success(String t) {
					loading = false;
					JSONUtil.Result result = jsonUtil.getResult(t);
					if (result.success) {
						List<Font> res = jsonUtil.getList(result.data);
						// An empty or missing page stops load-more. showEmpty shows the
						// placeholder only when no earlier page added items.
						if (res == null || res.isEmpty()) {
							mRefreshLayout.setEnableLoadMore(false);
							showEmpty();
						}else{
							for (int i = 0; i < res.size(); i++) {
								list.add(res.get(i));
							}
							notifyAdapter();
							startPosition = list.size();
							// page advances only after a non-empty successful page, e.g. page 1
							// becomes 2. A response whose success is false changes nothing but the
							// loading flag.
							page++;
						}
					}
				}

				@Override
				public void fail(String strMsg) {
					loading = false;
					showEmpty();
				}
			});
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(ScreenshotRefreshView view) {
		// This is the ScreenshotRefreshView footer callback. It advances page itself, then fetches
		// and closes the footer without waiting.
		page++;
		getData();
		// 加载完成后语句
		view.onFooterRefreshComplete();
	}

	public void showEmpty() {
		if (list != null && list.isEmpty()) {
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}

	private void notifyAdapter() {
		if (adapter == null)
			return;
		// startPosition 0 means the list was empty, so everything is redrawn. Example: with 10
		// items and 8 new ones, startPosition is 10 and size is 18, so 8 items are inserted at 10.
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition, list.size()
					- startPosition);
		}
	}

	public void initFontData() {
		finalDb = BaseDAO.getDb(getActivity());
		// This local list hides the field: it holds every Font row from FinalDb, not the network
		// results.
		List<Font> list = finalDb.findAll(Font.class);
		for (Font f : list) {
			pathList.add(f.getPath());
		}
	}

	// 恢复默认字体
	public void reset(View view) {
		// These are the same two preference keys that the reset button in NovelTypeActivity
		// removes.
		SpUtil.getInstance(getActivity()).remove("key_hwtxt_font_url");
		SpUtil.getInstance(getActivity()).remove("key_hwtxt_font_fontpath");
	}
}
