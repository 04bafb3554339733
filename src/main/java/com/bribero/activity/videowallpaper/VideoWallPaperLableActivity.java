/*
 * Lists video wallpapers that match one label in a two-column grid and loads further pages as the
 * user scrolls to the bottom. The label comes from the launching intent and is sent as the search
 * word to the same query endpoint the search screen uses. loadData is the only fetch path: the
 * first call comes from onCreate and later calls come from the load-more footer. The list and the
 * page counter are shared between the fetch callback and the adapter. Each fetch appends items and
 * moves the page forward, and an empty page switches load-more off. The header icons open the
 * category screen and the search screen.
 */
package com.bribero.activity.videowallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoWallPaperLableActivity extends BaseActivity {

	@ViewInject(id = R.id.video_wallpaper_label)
	private TextView video_wallpaper_label;

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;

	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;

	/**
	 * The adapter holds this same list object, so items added here appear once the adapter is
	 * notified.
	 */
	private List<VideoWallPaper> list;
	private VideoWallPaperItemAdapter  videoWallPaperItemAdapter;
	/**
	 * Index of the first row appended by the current fetch, used to notify only the inserted
	 * range.
	 */
	private int startPosition;

	@ViewInject(click = "typeClick", id = R.id.videowallpaper_main_type)
	private ImageView videowallpaper_main_type;

	@ViewInject(click = "queryClick", id = R.id.videowallpaper_main_query)
	private LinearLayout videowallpaper_main_query;


	/**
	 * Pages start at 1 and only move forward after a successful, non-empty response.
	 */
	private int currentPage = 1;
	/**
	 * Empty by default, so a launch without a "label" extra queries with an empty word and shows a
	 * blank title.
	 */
	private String label = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_wallpaper_label);
		init();
		initListView();
		loadData();
	}

	public void init(){
		// A missing or empty extra leaves the default empty label in place.
		if (StringUtil.isNotEmpty(getIntent().getStringExtra("label"))){
			label = getIntent().getStringExtra("label");
		}
		video_wallpaper_label.setText(label);
	}

	public void initListView() {
		list = new ArrayList<VideoWallPaper>();
		MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(
				VideoWallPaperLableActivity.this, 2);
		recyclerView.setLayoutManager(myGridLayoutManager);
		videoWallPaperItemAdapter = new VideoWallPaperItemAdapter(
				VideoWallPaperLableActivity.this, list);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.addItemDecoration(new RecyclerViewSpace(UIUtils.dp2px(this, 5), UIUtils.dp2px(this, 10)));
		recyclerView.setAdapter(videoWallPaperItemAdapter);
		// Keeps up to 90 off-screen rows bound instead of recycling them, trading memory for
		// smoother scrolling back through loaded pages.
		recyclerView.setItemViewCacheSize(90);

		// Pull-to-refresh is turned off, so only the load-more footer triggers loadData after the
		// first load.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout
				.setRefreshFooter(new BallPulseFooter(
						VideoWallPaperLableActivity.this)
						.setAnimatingColor(
								getResources().getColor(
										R.color.page_title_bg_color))
						.setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadData();
			}
		});
	}

	public void loadData() {
		// Recorded before the request so notifyAdapter knows where the new rows begin. For
		// example, 20 items loaded means the insert starts at index 20.
		startPosition = list.size();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", StringUtil.getValue(currentPage));
		map.put("word", label);
		MyHttpUtil.post(VideoWallPaperLableActivity.this,
				URLConfig.URL_VIDEO_WALLPAPER_QUERY, map,
				new MyHttpUtil.HttpCallBack() {

					@Override
					public void success(String result) {
						// The footer's loading state is ended on every response, including an
						// unsuccessful one.
						smartRefreshLayout.finishLoadMore();
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							// An empty data field is taken to mean there are no more pages, so
							// load-more is disabled for good on this screen.
							if (!StringUtil.isEmpty(r.data)) {
								list.addAll(JSONArray.parseArray(r.data,
										VideoWallPaper.class));
								notifyAdapter();
								startPosition = list.size();
								// Only advanced after data arrived. A failed or unsuccessful
								// response leaves the page unchanged, so the next load-more asks
								// for the same page again.
								currentPage++;
							} else {
								smartRefreshLayout.setEnableLoadMore(false);
							}
						}
					}

					@Override
					public void fail(String error) {
						// The page number is not advanced here, so scrolling again retries the
						// same page.
						smartRefreshLayout.finishLoadMore();
						LogUtil.w(error);
					}
				});
	}

	private void notifyAdapter() {
		// An index of 0 means the list was empty before this fetch, so the whole data set is
		// refreshed. Otherwise only the new tail is inserted: 20 old rows plus 20 new ones gives
		// notifyItemRangeInserted(20, 20).
		if (startPosition <= 0) {
			videoWallPaperItemAdapter.notifyDataSetChanged();
		} else {
			videoWallPaperItemAdapter.notifyItemRangeInserted(
					startPosition, list.size() - startPosition);
		}

	}

	public void typeClick(View v) {
		forward(VideoWallPaperTypeActivity.class);
	}


	public void queryClick(View v) {
		forward(VideoWallPaperQueryActivity.class);
	}
}
