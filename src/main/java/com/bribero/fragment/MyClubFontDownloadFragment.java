/*
 * Lists the .ttf files found in the bribero/import folder under FileUtils.OUT_SDPATH in a
 * RecyclerView that has an empty-state image. onCreateView creates the list and adapter, and
 * initData scans the folder once. queryContentChange stores a name filter, clears the rows and
 * allows a new scan. Each row is a map with name, size, time and path keys for the adapter to
 * read.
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
import com.bribero.adapter.MyClubFontListAdapter;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.DateUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class MyClubFontDownloadFragment extends BaseFragment implements
		ScreenshotRefreshView.OnFooterRefreshListener {
	
	private JSONUtil jsonUtil;
	private MyLinearLayoutManager linearLayoutManager;
	private int page = 1;
	private RecyclerView listView;
	private MyClubFontListAdapter adapter;
	private List<Map<String, Object>> list;
	private ImageView empty;
	private RefreshLayout mRefreshLayout;
	private int startPosition;
	private Activity activity;
	private FinalDb finalDb;
	/**
	 * Stops initData from scanning twice; queryContentChange sets it back to false so the next
	 * initData scans again.
	 */
	private boolean isCreate = false;
	private String name;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myfont_fragment, null);
		// init must run before initView, because the adapter is built on the list that init
		// creates.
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
		// The size is read before the clear so the removal notice covers the old rows, e.g. 12
		// rows gives a removal of 12 from position 0.
		position = list.size();
		list.clear();
		adapter.notifyItemRangeRemoved(0, position);
		isCreate = false;
		mRefreshLayout.setEnableLoadMore(true);
		// When the fragment is not visible, the rescan waits for the next initData call.
		if (getUserVisibleHint()) {
			initData();
		}
	}
	
	public void init() {
		activity = getActivity();
		finalDb = BaseDAO.getDb(getActivity());
		jsonUtil = new JSONUtil();
		list = new ArrayList<Map<String,Object>>();
	}
	
	public void initView(View view) {
		empty = (ImageView) view.findViewById(R.id.myfont_empty);
		listView = (RecyclerView) view.findViewById(R.id.myfont_listview);
		adapter =  new MyClubFontListAdapter(list, getActivity(), empty);
		listView.setAdapter(adapter);
		listView.setHasFixedSize(true);
		linearLayoutManager = new MyLinearLayoutManager(getActivity());
		listView.setLayoutManager(linearLayoutManager);
		mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.myfont_pull_refresh_view);
		// Pull-down refresh is off, so only the load-more footer stays active.
		mRefreshLayout.setEnableRefresh(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Appends one row per matching file to the current list without clearing it first;
	 * queryContentChange empties the list before a new scan.
	 */
	public void loadData() {
		File file = new File(FileUtils.OUT_SDPATH + "bribero/import/");
		// listFiles returns null when the folder is missing or unreadable; in that case, and when
		// the folder is empty, only the empty image is updated.
		if (file.listFiles() != null && file.listFiles().length > 0) {
			for (File f : file.listFiles()) {
				// Matches ".ttf" anywhere in the name and is case-sensitive, so "A.TTF" is
				// skipped.
				if (f.getName().contains(".ttf")) {
					if (StringUtil.isNotEmpty(name)) {
						// The name filter is a case-sensitive substring test, e.g. "Song" matches
						// "FangSong.ttf".
						if (f.getName().contains(name)) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("name", f.getName());
							// Bytes are converted to megabytes with two decimals, e.g. 3,145,728
							// bytes gives "3.00M". The separator follows the default locale.
							map.put("size", String.format("%.2f", f.length() / 1024.0 / 1024.0) + "M");
							map.put("time", DateUtil.getStrYMD_HM(new Date(f.lastModified())));
							map.put("path", f.getPath());
							list.add(map);
						}
					} else {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", f.getName());
						map.put("size", String.format("%.2f", f.length() / 1024.0 / 1024.0) + "M");
						map.put("time", DateUtil.getStrYMD_HM(new Date(f.lastModified())));
						map.put("path", f.getPath());
						list.add(map);
					}
				}
			}
			// The whole list is refreshed after a scan of a non-empty folder, even when no file
			// matched.
			adapter.notifyDataSetChanged();
		} else {
			showEmpty();
		}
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

	private void notifyAdapter() {
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			int pos = startPosition + 1;
			adapter.notifyItemRangeInserted(pos, list.size() - startPosition);
		}
	}
}
