/*
 * Runs the video wallpaper search: a text box, recent-search and hot-word chips with an ad above
 * them, and a two-column result grid that loads more on scroll. Submitting a query, either from
 * the button or by tapping a chip, clears the old results. It then hides the chips and ad, fetches
 * page 1, and records the term in the local search-history table. Each successful non-empty page
 * is appended to the shared list and advances the page counter, while an empty page stops
 * load-more. Clearing the text box brings the chip view back, and history is reread from the
 * database each time it is shown.
 */
package com.bribero.activity.videowallpaper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.google.android.flexbox.FlexboxLayout;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.bean.VideoWallPaperQueryInfo;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 视频壁纸搜索页面
 */

public class VideoWallPaperQueryActivity extends BaseActivity {

	@ViewInject(id = R.id.edittext_query)
	private EditText edittext_query;

	@ViewInject(click = "queryClick", id = R.id.button_query)
	private Button button_query;

	@ViewInject(id = R.id.query_info_layout)
	private LinearLayout query_info_layout;

	@ViewInject(id = R.id.query_myinfo_layout)
	private FlexboxLayout query_myinfo_layout;

	@ViewInject(id = R.id.query_hot_layout)
	private FlexboxLayout query_hot_layout;

	@ViewInject(id = R.id.query_myinfo_title)
	private LinearLayout query_myinfo_title;

	@ViewInject(id = R.id.query_myhistory_layout)
	private LinearLayout query_myhistory_layout;

	@ViewInject(id = R.id.query_adview)
	private FrameLayout adView;

	@ViewInject(click = "remove", id = R.id.query_remove)
	private ImageView query_remove;

	@ViewInject(click = "clear", id = R.id.query_clear)
	private Button query_clear;

	@ViewInject(id = R.id.bell_query_recyclerview)
	private RecyclerView listView;

	@ViewInject(id = R.id.bell_query_pull_refresh_view)
	private SmartRefreshLayout refreshView;

	@ViewInject(id = R.id.empty)
	private ImageView empty;

	private MyGridLayoutManager myGridLayoutManager;

	private VideoWallPaperItemAdapter adapter;

	private List<VideoWallPaper> list;

	private FinalDb finalDb;

	private JSONUtil jsonUtil = new JSONUtil();

	private FileUtils utils = new FileUtils();

	/**
	 * Held at 0 until a query is submitted. queryClick sets it to 1 before the first fetch, so 0
	 * is never sent by the button path.
	 */
	private int page = 0;

	/**
	 * Start index of rows appended by the current fetch, read by notifyAdapter.
	 */
	private int startPosition;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_wallpaper_query);
		init();
		initView();
		initMyInfoData();
		initHotData();
	}

	@Override
	public void onResume() {
		super.onResume();
		initAd();
	}

	/**
	 * Resets paging and empties the list in place, so the adapter keeps pointing at the same list
	 * object. It runs both at creation and at the start of every new query.
	 */
	public void init() {
		page = 0;
		if (list == null) {
			list = new ArrayList<VideoWallPaper>();
		}
		list.clear();
		edittext_query.addTextChangedListener(new TextWatcher() {
			// 编辑框的内容发生改变之前的回调方法
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			// 编辑框的内容发生改变以后的回调方法
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				// The clear-text icon is hidden only when the box becomes empty and is shown for
				// any other content.
				if (s != null && s.length() == 0) {
					query_remove.setVisibility(View.INVISIBLE);
				} else {
					query_remove.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// This handle is used for saving and reading search history.
		finalDb = BaseDAO.getDb(currActivity);
	}

	public void initView() {
		adapter = new VideoWallPaperItemAdapter(currActivity, list);
		listView.setAdapter(adapter);
		myGridLayoutManager = new MyGridLayoutManager(
				currActivity, 2);

		listView.setLayoutManager(myGridLayoutManager);
		listView.addItemDecoration(new RecyclerViewSpace(UIUtils.dp2px(this,
				5), UIUtils.dp2px(this, 10)));
		refreshView.setEnableRefresh(false);
		refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				queryVideoWallPaper();
			}
		});
	}

	/**
	 * Empty text only shows a toast; no request is made and no history is saved.
	 */
	public void queryClick(View v) {
		if (!StringUtil.isEmpty(edittext_query.getText().toString())) {
			// The old row count is captured before init() clears the list, so
			// notifyItemRangeRemoved can report how many rows vanished. For example, 12 shown
			// results means removing range (0, 12).
			int size = list.size();
			init();
			startPosition = 0;
			// init() has just reset the page to 0, so it is set to 1 here so the first request
			// asks for page 1.
			page = 1;
			// Load-more is turned back on because an earlier search may have switched it off when
			// its pages ran out.
			refreshView.setEnableLoadMore(true);
			empty.setVisibility(View.GONE);
			adapter.notifyItemRangeRemoved(0, size);
			queryVideoWallPaper();
			query_info_layout.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			// History is saved after the request is sent, whatever the request returns.
			save(edittext_query.getText().toString());
		} else {
			toast("请输入搜索内容");
		}
	}

	/**
	 * Returns to the chip view and rereads the history chips so a search made since the last
	 * display shows up. Old results stay in the list but their grid is hidden.
	 */
	public void remove(View v) {
		query_remove.setVisibility(View.GONE);
		edittext_query.setText("");
		query_info_layout.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
		initMyInfoData();
		refreshView.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
	}

	public void queryVideoWallPaper() {
		// Marks where new rows will start, so notifyAdapter can notify only the appended range.
		startPosition = list.size();
		showDialog("正在加载");
		Map<String, String> map = new HashMap<String, String>();
		map.put("word",edittext_query.getText().toString());
		map.put("page",String.valueOf(page));
		MyHttpUtil.post(this,
				URLConfig.URL_VIDEO_WALLPAPER_QUERY,
				map,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String json) {
						refreshView.finishLoadMore();
						JSONUtil.Result result = jsonUtil.getResult(json);
						if (result.success) {
							// Results are appended and the page advances only when data is
							// present. An empty data field is taken as the end of the results.
							if (!StringUtil.isEmpty(result.data)) {
								list.addAll(JSONArray.parseArray(result.data,VideoWallPaper.class));
								notifyAdapter();
								startPosition = list.size();
								page ++;
							} else {
								refreshView.setEnableLoadMore(false);
								// An empty first page means the search found nothing, so the empty
								// image is shown. An empty later page just stops load-more and
								// leaves the results visible.
								if ( page == 1) {
									showEmpty();
								}
							}
							closeDialog();
						}else {
							// An unsuccessful response shows the empty image only if nothing is
							// loaded yet. The page is not advanced, so the next load-more retries
							// the same page.
							showEmpty();
							closeDialog();
						}
					}

					@Override
					public void fail(String error) {
						refreshView.finishLoadMore();
						// A network failure behaves like an unsuccessful response: the page stays
						// the same and the empty image appears only when the list has no items.
						showEmpty();

						closeDialog();
					}
				});
	}

	public void clear(View v) {
		// All stored search-history rows are deleted and the chip area is rebuilt, which leaves it
		// empty.
		db.deleteAll(VideoWallPaperQueryInfo.class);
		initMyInfoData();
	}

	/**
	 * Hot words are fetched once at creation. Each array element is turned into a string and added
	 * as a clickable chip, and a failure leaves the hot area empty.
	 */
	public void initHotData() {
		MyHttpUtil.post(this, URLConfig.URL_VIDEO_WALLPAPER_HOT, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = jsonUtil.getResult(json);
				if (result.success) {
					JSONArray array = JSONArray.parseArray(result.data);
					if (array != null) {
						for (Object obj : array) {
							String content = StringUtil.getValue(obj);
							query_hot_layout.addView(createNewFlexItemTextView(content));
						}
					}
				}
			}
			@Override
			public void fail(String error) {
			}
		});
	}

	/**
	 * The empty image is shown only for a non-null, empty result list and hidden in every other
	 * case.
	 */
	public void showEmpty() {
		if (list != null && list.isEmpty()) {
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves a term to the newest position in history: the first stored row with the same content
	 * is deleted, then a new row is saved. Because history is read in descending id order, the new
	 * row is listed first.
	 */
	public void save(String content) {
		// 转义单引号，避免拼接进查询条件时出错
		String escaped = content == null ? null : content.replace("'", "''");
		List<VideoWallPaperQueryInfo> list = finalDb.findAllByWhere(
				VideoWallPaperQueryInfo.class, "content = '" + escaped + "'");
		if (!list.isEmpty()) {
			finalDb.delete(list.get(0));
		}
		VideoWallPaperQueryInfo info = new VideoWallPaperQueryInfo();
		info.setContent(content);
		finalDb.save(info);
	}

	public void initMyInfoData() {
		// Old chips are removed before re-adding, so repeated calls do not duplicate entries.
		query_myinfo_layout.removeAllViews();
		List<VideoWallPaperQueryInfo> list = finalDb.findAll(
				VideoWallPaperQueryInfo.class, "id desc");
		// At most 15 history chips are shown, newest first. With 20 stored terms only the 15
		// highest ids appear; with 7 stored terms all 7 appear.
		int size = 15;
		if (list.size() <= 15) {
			size = list.size();
		}
		for (int i = 0; i < size; i++) {
			VideoWallPaperQueryInfo info = list.get(i);
			String content = info.getContent();
			query_myinfo_layout.addView(createNewFlexItemTextView(content));
		}
	}

	@SuppressWarnings("ResourceAsColor")
	private TextView createNewFlexItemTextView(String name) {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(name);
		textView.setTextSize(12);
		textView.setClickable(true);
		textView.setTextColor(getResources().getColor(R.color.text68));
		textView.setBackgroundResource(R.drawable.query_textview_info_selector);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				edittext_query.setText(name);
				queryClick(null);
			}
		});

		// Padding and margins are scaled from the window width through WindowUtil, so chip spacing
		// follows the screen width.
		int paddingHorizontal = WindowUtil
				.getWidthScaleValue(currActivity,20);
		int paddingVertical = WindowUtil.getWidthScaleValue(currActivity,
				20);
		ViewCompat.setPaddingRelative(textView, paddingHorizontal,
				paddingVertical, paddingHorizontal, paddingVertical);

		FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = WindowUtil.getWidthScaleValue(currActivity,
				6);
		int marginTop = WindowUtil.getWidthScaleValue(currActivity,
				16);
		layoutParams.setMargins(margin, marginTop, margin, 0);
		textView.setLayoutParams(layoutParams);
		return textView;
	}


	/**
	 * Runs on every resume, so the ad slot is loaded again each time the screen returns to the
	 * foreground. Posting to adView defers the load to the view's message queue instead of running
	 * it inside onResume.
	 */
	public void initAd() {
		adView.post(new Runnable() {
			@Override
			public void run() {
				new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_QUERY_BIGIMAGE).loadAd(adView);
			}
		});
	}

	private void notifyAdapter() {
		// An index of 0 or less means this is the first page of a search, so the whole data set is
		// refreshed. Otherwise only the appended rows are inserted: going from 10 rows to 20 gives
		// notifyItemRangeInserted(10, 10).
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition,
					list.size() - startPosition);
		}

	}

}
