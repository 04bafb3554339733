/*
 * Shows a paged list of praises for one reply. The reply id comes from the launching intent.
 * onCreate reads the id, attaches the RecyclerView to an adapter over the shared list, and then
 * requests page 1. Each load-more pull raises currentPage and requests again, and each response is
 * appended into the same list that the adapter reads. startPosition records where the new rows
 * begin, so that notifyAdapter can announce only the inserted range. An empty page turns load-more
 * off for good, and the empty view is visible exactly while the list has no rows.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 回复点赞列表
 */
public class ClubReplyPraiseActivity extends BaseActivity {

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;

	@ViewInject(click = "back", id = R.id.base_title_back)
	private ImageView base_title_back;

	@ViewInject(id = R.id.base_title_name)
	private TextView base_title_name;

	@ViewInject(id = R.id.base_title_num)
	private TextView base_title_num;

	@ViewInject(id = R.id.view_empty_layout)
	private LinearLayout view_empty_layout;

	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;

	private MyLinearLayoutManager linearLayoutManager;

	private PraiseListAdapter adapter;

	private List<Map<String, Object>> list;

	/**
	 * Index where the rows from the current request start. initData sets it to the list size
	 * before sending, and notifyAdapter reads it as the insert position.
	 */
	private int startPosition;

	/**
	 * One-based page number sent as "page". fail rolls it back so the next pull retries the same
	 * page.
	 */
	private int currentPage = 1;

	private long rid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_list);
		init();
		initListView();
		initData();
	}

	public void init() {
		// getLongExtra falls back to 0 when the intent has no "rid" extra, and 0 is then sent as
		// the reply id.
		rid = this.getIntent().getLongExtra("rid", 0);
	}

	public void initListView() {
		list = new ArrayList<Map<String, Object>>();
		linearLayoutManager = new MyLinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(currActivity,
				RecyclerView.HORIZONTAL, 1, getResources().getColor(
						R.color.line_bg)));
		adapter = new PraiseListAdapter(this, list);
		recyclerView.setAdapter(adapter);
		// Pull-down refresh is off, so the footer's load-more is the only way to fetch pages after
		// the first.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity)
				.setAnimatingColor(getResources().getColor(
						R.color.page_title_bg_color)).setSpinnerStyle(
						SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The page is advanced before the request is sent. finishLoadMore runs in the
				// response callback.
				currentPage++;
				initData();
			}
		});
	}

	public void initData() {
		// Captured before the request because the success callback appends after this point, and
		// the rows already shown end here.
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", LoginUtil.getCidForString(this));
		params.put("rid", StringUtil.getValue(rid));
		params.put("page", StringUtil.getValue(currentPage));
		MyHttpUtil.post(this, URLConfig.URL_REPLY_PRAISE_LIST, params, new MyHttpUtil.HttpCallBack() {
			public void success(String json) {
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success){
					List<Map<String, Object>> newList = JSONUtil.getListForMap(result.data);
					if(newList!=null&&newList.isEmpty()==false){
						// Page 1 replaces the contents rather than appending. The clear leaves
						// startPosition at 0, so notifyAdapter does a full refresh.
						if(currentPage==1){//先清空旧数据
							list.clear();
						}
						list.addAll(newList);
						notifyAdapter();
						startPosition = list.size();
					}else{
						// A null or empty page is taken as the end of the data, and load-more
						// stays disabled for the rest of this screen.
						smartRefreshLayout.setEnableLoadMore(false);
					}
					// This check runs after every successful response, including the empty one
					// that ends paging.
					if(list.isEmpty()){
						view_empty_layout.setVisibility(View.VISIBLE);
					}else{
						view_empty_layout.setVisibility(View.GONE);
					}
				}
			}

			public void fail(String msg) {
				smartRefreshLayout.finishLoadMore();
				// Undoes the increment made in onLoadMore. The page never drops below 1, so a
				// failed first load stays on page 1.
				if(currentPage>1){
					currentPage--;
				}
			}
		});
	}

	/**
	 * 更新适配器数据
	 */
	private void notifyAdapter(){
		// Example: with 20 rows already shown and 20 new ones arriving, startPosition is 20, so
		// items 20 to 39 are announced as inserted. A value of 0 means a first load or a cleared
		// list, so the whole set is refreshed.
		if(startPosition<=0){
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
		}
	}

	/**
	 * 返回
	 * @param view
     */
	public void back(View view) {
		finish();
	}

}
