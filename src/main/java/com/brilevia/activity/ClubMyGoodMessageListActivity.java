/*
 * Shows a paged list of club messages fetched from URL_CLUB_MESSAGE_GOOD for the logged-in cid,
 * adding one page each time the footer asks for more. onCreate runs init, which registers
 * EventUtil listeners that update matching rows in place, and then initListView, which builds the
 * RecyclerView and requests page one. loadData and notifyAdapter share startPosition and
 * currentPage: startPosition marks where a page's rows begin, and currentPage counts only pages
 * that returned rows. An empty or failed first page leaves the placeholder layout shown and turns
 * load-more off.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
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
 * 
 * 我点赞的话题
 * 
 *
 */
public class ClubMyGoodMessageListActivity extends BaseActivity {
	@ViewInject(click = "close", id = R.id.base_title_back)
	private ImageView base_title_back;
	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	private View currentView;
	private ClubMessageListAdapter messageListAdapter;
	private JSONUtil jsonUtil;
	private List<ClubMessage> list;
	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;
	/**
	 * Index in list where the rows of the page being loaded begin; set before each request and
	 * read by notifyAdapter.
	 */
	private int startPosition;
	@ViewInject(id = R.id.defaultLayout)
	private LinearLayout defaultLayout;
	/**
	 * True until the first page brings rows; while true the placeholder layout stays visible.
	 */
	private boolean isDefault = true;
	private int messageType;
	/**
	 * Next page number to request; starts at 1 and advances only after a page with rows arrives.
	 */
	private int currentPage = 1;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_my_good);
		init();
		initListView();
	}

	public void init() {
		jsonUtil = new JSONUtil();
		// initListView replaces this list; the listeners below read the field when they fire, so
		// they work on the list the adapter holds.
		list = new ArrayList<ClubMessage>();
		if (isDefault) {
			//如果是默认：则显示引导
			defaultLayout.setVisibility(View.VISIBLE);
		}

		//点赞
		EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {

			// Copies the counts and flags from the changed message onto the first row with the
			// same id, then refreshes that row; null rows and a null message are skipped.
			@Override
			public void click(ClubMessage message) {
				int size = list.size();
				int index = 0;
				
				for (int i = 0; i < size; i++) {
					ClubMessage item = list.get(i);
					if (item == null || message == null) {
						continue;
					}
					if (item.getId() == message.getId()) {
						item.setGood(message.getGood());
						item.setReply(message.getReply());
						item.setCheckGood(message.isCheckGood());
						item.setCollect(message.isCollect());
						index = i;
						break;
					}
				}
				
				messageListAdapter.notifyItemChanged(index);
			}
		}, hashCode());
		//关注
		EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
			// One cid can own several rows, so every row whose cid matches gets the new follow
			// state; the indexes are collected first and each one is refreshed afterwards.
			@Override
			public void success(boolean isFollow, long cid) {
				List<Integer> indexList = new ArrayList<Integer>();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ClubMessage item = list.get(i);
					if (item == null) {
						continue;
					}
					if (item.getCid() == cid) {
						item.setFollow(isFollow);
						indexList.add(i);
					}
				}
				for (int index : indexList) {
					messageListAdapter.notifyItemChanged(index);
				}
			}
		}, hashCode());
		
		if(messageType==2) {
			//监听新动态消息
			EventUtil.getInstance().setClubMessagePostSuccessEvent(new EventUtil.ClubMessagePostSuccessEvent() {
				@Override
				public void result(ClubMessage message) {
					list.add(0,message);
					messageListAdapter.notifyDataSetChanged();
				}
			});
		}
		
	}

	// 初始化列表组件
	public void initListView() {
		list = new ArrayList<ClubMessage>();
		// 垂直列表对象
		MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		// 设置item之间的间隔
		RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
				WindowUtil.getWidthScaleValue(this, 10), getResources().getColor(R.color.main_gary_bg));
		recyclerView.addItemDecoration(divider);

		// 设置适配器
		messageListAdapter = new ClubMessageListAdapter(this, list);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Change animations are switched off just above, so the notifyItemChanged calls from the
		// listeners redraw a row in place instead of cross-fading it.
		recyclerView.setAdapter(messageListAdapter);

		// 设置监听事件
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any scroll state change, including the start of a drag, calls closeToolbar on
				// the adapter.
				messageListAdapter.closeToolbar();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// 初始化刷新控件
		smartRefreshLayout.setEnableRefresh(false);
		// Pull-to-refresh is disabled just above, so new rows arrive only through this footer.
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this)
				.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
				.setSpinnerStyle(SpinnerStyle.Scale));
		// 加载更多
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// finishLoadMore() runs when the response arrives, so no second page is requested
				// before then.
				loadData();
			}
		});
		
		// Requests page one; the footer triggers every later page.
		loadData();
	}
	
	public void loadData() {
		// Recorded before the request so notifyAdapter knows where the new rows begin; with an
		// empty list this is 0.
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", StringUtil.getValue(currentPage));
		params.put("cid", LoginUtil.getCidForString(this));
		
		//点赞的话题列表
		MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_GOOD, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String jsonStr) {
				// Stops the footer animation whether or not the response holds rows.
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(jsonStr);

				// 成功
				if (result.success == true) {
					List<ClubMessage> pageList = JSONArray.parseArray(result.data, ClubMessage.class);
					// A null or empty page ends paging by disabling load-more, and currentPage
					// stays unchanged.
					if (pageList == null || pageList.isEmpty()) {
						smartRefreshLayout.setEnableLoadMore(false);
					} else {
						//添加到数据
						for (int i = 0; i < pageList.size(); i++) {
							list.add(pageList.get(i));
						}
						
						// Example: with 10 rows already shown and a 10-row page, startPosition is
						// 10 and notifyAdapter announces 10 rows inserted at 10.
						notifyAdapter();
						
						startPosition = list.size();
						// Only the first page with rows hides the placeholder.
						if(currentPage==1){
							defaultLayout.setVisibility(View.GONE);
							isDefault = false;
						}
						
						currentPage++;
					}
				}
				// Reached when page one was unsuccessful or came back empty: the list is redrawn,
				// the placeholder shows and load-more stops.
				if (currentPage == 1 && list.isEmpty()) {
					notifyAdapter();
					defaultLayout.setVisibility(View.VISIBLE);
					smartRefreshLayout.setEnableLoadMore(false);
				}
			}

			@Override
			public void fail(String jsonStr) {
				smartRefreshLayout.finishLoadMore();
				// currentPage is not advanced here, so the next load-more asks for the same page
				// again.
				closeDialog();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the adapter's toolbar whenever the activity leaves the foreground.
		messageListAdapter.closeToolbar();
	}

	private void notifyAdapter() {
		// A startPosition of 0 means the first page, so the whole list is redrawn; otherwise only
		// the appended range from startPosition to the end is announced.
		if (startPosition <= 0) {
			messageListAdapter.notifyDataSetChanged();
		} else {
			// 其余数据：直接追加
			messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}

	public void close(View view) {
		this.finish();
	}

}
