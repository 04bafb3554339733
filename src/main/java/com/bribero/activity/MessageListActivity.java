/*
 * Shows a paged list of messages for the logged-in user's cid in a RecyclerView inside a
 * SmartRefreshLayout that only loads more on pull-up. onCreate calls initListView, which requests
 * page 1, and then getNotifyForConsumer, so both requests run at the same time. Each successful
 * loadData appends the parsed Message items to the list shared with MessageListAdapter, reports
 * only the new range to the adapter and advances currentPage. An empty page turns further loading
 * off. The back icon and the back key both close through notifyClose.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.MessageListAdapter;
import com.bribero.bean.Message;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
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

public class MessageListActivity extends BaseActivity {

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;

	/**
	 * Backing list shared with MessageListAdapter. It is only appended to, so existing positions
	 * stay valid and notifyAdapter can report just the new tail.
	 */
	private List<Message> list;

	private MessageListAdapter messageListAdapter;

	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;

	/**
	 * Next page number to request, starting at 1. It only grows after a page that returned items,
	 * so a failed or empty response asks for the same page again.
	 */
	private int currentPage = 1;

	@ViewInject(id = R.id.back, click = "close")
	private ImageView back;

	/**
	 * List size before the latest append. notifyAdapter uses it as the first inserted index, and 0
	 * means a full refresh.
	 */
	private int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list); 
		
		initListView();

		getNotifyForConsumer();
	}

	public void initListView() {
		list = new ArrayList<>();
		MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);

		// Rows are separated by a divider whose size WindowUtil scales from 10, drawn in the grey
		// background color.
		RecycleViewDivider dividerItem = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(this, 10), getResources().getColor(R.color.main_gary_bg));
		recyclerView.addItemDecoration(dividerItem);

		messageListAdapter = new MessageListAdapter(this, list);
		((SimpleItemAnimator) recyclerView.getItemAnimator())
				.setSupportsChangeAnimations(false);
		// The adapter is attached after change animations are turned off on the default item
		// animator, which stops the cross-fade when rows are rebound.
		recyclerView.setAdapter(messageListAdapter);

		// Pull-down refresh is off, so the layout serves only as the load-more footer.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadData();

				// The footer is finished in the callback that loadData registers.
			}
		});
		// Requests the first page right away. The notice request in onCreate starts after this
		// one.
		loadData();
	}

	public void loadData() {
		// Records where this page's items will start, so the insert notice covers only them.
		startPosition = list.size();

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", StringUtil.getValue(currentPage));
		map.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(currActivity, URLConfig.URL_MESSAGE_LIST_ALL, map,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String result) {
						// The footer is stopped first so its spinner ends whatever the response
						// contains.
						smartRefreshLayout.finishLoadMore();
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							List<Message> listTemp = JSONArray.parseArray(r.data, Message.class);
							// A missing or empty array is taken as the end of the data, and
							// load-more is disabled.
							if (listTemp == null || listTemp.isEmpty()) {
								smartRefreshLayout.setEnableLoadMore(false);
							} else {
								for (int i = 0; i < listTemp.size(); i++) {
									list.add(listTemp.get(i));
								}
								notifyAdapter();
								// startPosition is updated only after the adapter has been told
								// about the range.
								startPosition = list.size();
								currentPage++;
							}
						}
						// Covers an empty first page, including an unsuccessful result: the
						// adapter gets a full refresh because startPosition is 0, and loading
						// stays off.
						if (currentPage == 1 && list.isEmpty()) {
							notifyAdapter();
							smartRefreshLayout.setEnableLoadMore(false);
						}

					}

					@Override
					public void fail(String result) {
						// Only logs, so currentPage is unchanged and the next pull asks for the
						// same page.
						smartRefreshLayout.finishLoadMore();
						LogUtil.w(result);
					}

				});
	}

	/**
	 * 获取当前用户的通知，有则打开通知详情
	 */
	public void getNotifyForConsumer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(currActivity, URLConfig.URL_NOTIFY_CONSUMER_CID, map,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String result) {
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							// r.data is parsed as one JSON object into a single Message.
							Message message = JSON.toJavaObject(JSON.parseObject(r.data), Message.class);
							// The notice is opened automatically with TYPE_CONSUMER as soon as the
							// server reports one. Failures are ignored and the list stays shown.
							message.setType(Message.TYPE_CONSUMER);
							Bundle bundle = new Bundle();
							// MessageInfoActivity receives the Message serialized under the key
							// "message".
							bundle.putSerializable("message", message);
							forward(MessageInfoActivity.class, bundle);
						}
					}
					@Override
					public void fail(String result) {
					}
				});
	}

	private void notifyAdapter() {
		// Example: 10 items are shown and a page adds 10, so startPosition is 10 and 10 items are
		// inserted at positions 10 to 19. On the first page startPosition is 0 and the whole set
		// is refreshed.
		if (startPosition <= 0) {
			messageListAdapter.notifyDataSetChanged();
		} else {
			messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
		}
	}

	public void close(View view) {
		notifyClose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			notifyClose();
			// For the back key, super.onKeyDown is skipped and closing is left to notifyClose.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
