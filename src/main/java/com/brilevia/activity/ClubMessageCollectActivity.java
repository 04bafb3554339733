/*
 * Lists, page by page, the rows the server returns from URL_MESSAGE_COLLECT_LIST for one mid,
 * shown through PraiseListAdapter. onCreate reads mid, builds the list view, then asks for page 1.
 * Each later page comes from the load-more footer, which bumps currentPage before calling
 * initData. The response is appended to the shared list, and notifyAdapter reports only the new
 * rows, using the startPosition saved before the request. An empty page turns load-more off, and
 * pull-to-refresh is never enabled.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.PraiseListAdapter;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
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

/**
 * 消息收藏用户列表
 */
public class ClubMessageCollectActivity extends BaseActivity {

	/**
	 * The click attribute routes taps on the title back icon to back(View).
	 */
	@ViewInject(click = "back",id = R.id.base_title_back)
	private ImageView base_title_back;
	@ViewInject(id = R.id.base_title_name)
	private TextView base_title_name;
	@ViewInject(id = R.id.base_title_num)
	private TextView base_title_num;
	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.view_empty_layout)
	private LinearLayout view_empty_layout;
	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;
	@ViewInject(id = R.id.praise_title)
	private TextView praise_title;
	private MyLinearLayoutManager linearLayoutManager;
	private PraiseListAdapter adapter;
	/**
	 * The adapter is built over this same instance, and the list is only filled or cleared in
	 * place, so the adapter keeps seeing every change.
	 */
	private List<Map<String, Object>> list;
	private int currentPage = 1;
	// 刷新开始
	private int startPosition;

	private long mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_list);
		init();
		initListView();
		initData();
	}

	/*-----------------------------业务相关-------------------------------*/

	public void init() {
		// Falls back to 0 when the caller passed no "mid" extra; the value goes out as the mid
		// parameter of every page request.
		mid = getIntent().getLongExtra("mid", 0);
		praise_title.setText(R.string.menu_collect_consumer);
	}

	public void initListView() {
		list = new ArrayList<>();
		linearLayoutManager = new MyLinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));
		adapter = new PraiseListAdapter(this, list);
		recyclerView.setAdapter(adapter);
		// Only load-more is used; this screen never reloads from the top.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
				.setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				++currentPage;
				initData();
			}
		});
	}

	/**
	 * 从服务端获取数据
	 */
	public void initData() {
		// Row count before the request; notifyAdapter inserts from here. Example: 20 rows shown
		// and page 2 returns 20, so rows 20 to 39 are announced as inserted.
		startPosition = list.size();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", LoginUtil.getCidForString(this));
		map.put("mid", StringUtil.getValue(mid));
		map.put("page", StringUtil.getValue(currentPage));
		MyHttpUtil.post(this, URLConfig.URL_MESSAGE_COLLECT_LIST, map, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String json) {
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success){
					List<Map<String, Object>> newList = JSONUtil.getListForMap(result.data);
					if(newList != null && !newList.isEmpty()){
						// Page 1 replaces whatever is shown; later pages append.
						if(currentPage == 1){
							list.clear();
						}
						list.addAll(newList);
						notifyAdapter();
						startPosition = list.size();
					}else{
						// A null or empty page marks the end of the data, so the footer stops
						// asking for more.
						smartRefreshLayout.setEnableLoadMore(false);
					}
					if(list.isEmpty()){
						view_empty_layout.setVisibility(View.VISIBLE);
					}else{
						view_empty_layout.setVisibility(View.GONE);
					}
				}
			}
			// On failure the screen keeps its current rows, and the page number goes back so the
			// same page is asked for again.
			@Override
			public void fail(String json) {
				smartRefreshLayout.finishLoadMore();
				if(currentPage > 1){
					--currentPage;
				}
			}
		});
	}

	/**
	 * 提示适配器更改结果
	 */
	private void notifyAdapter() {
		// When nothing was shown before, a full redraw is used instead of a range insert starting
		// at 0.
		if (startPosition <= 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}

	public void back(View v) {
		finish();
	}

}
