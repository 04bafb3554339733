/*
 * Lets the logged-in user preview, buy and apply a decoration border drawn over their avatar. On
 * open it shows the avatar and any saved border, then fills a three-column grid from the server
 * page by page as the user scrolls to the bottom. Tapping a border previews it and keeps it in
 * currentBorder. Buying goes through a confirm dialog and, on success, marks that border as
 * bought. Submit saves currentBorder into the stored login record and posts it to the server only
 * when it is bought, while clear drops the border locally and on the server at once.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.brilevia.util.MenuUtil;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.bribero.activity.base.BaseActivity;
import com.bribero.activity.gold.ConsumerRuleActivity;
import com.bribero.adapter.ConsumerHeadiconBorderAdapter;
import com.bribero.bean.Consumer;
import com.bribero.bean.ConsumerHeadiconBorder;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.DialogUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 说明：选择头像边框
 */
public class ConsumerHeadiconBorderActivity extends BaseActivity {

	@ViewInject(id=R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;
	
	@ViewInject(id=R.id.recyclerView)
	private RecyclerView recyclerView;
	
	@ViewInject(id = R.id.headicon_border_headicon)
	private CircularImageView headicon;
	
	/**
	 * The click value names the public method clear(View) that afinal calls on tap, so renaming
	 * either side without the other silently unhooks the button; the same holds for submit and
	 * goldHelp below.
	 */
	@ViewInject(click="clear", id = R.id.headicon_border_clear)
	private TextView headicon_border_clear;
	
	@ViewInject(click="submit", id= R.id.headicon_border_submit)
	private TextView headicon_border_submit;
	
	@ViewInject(click="goldHelp", id= R.id.headicon_gold_help)
	private TextView headicon_gold_help;
	
	@ViewInject(id = R.id.headicon_border_border)
	private ImageView headicon_border_border;
	
	private List<ConsumerHeadiconBorder> list;
	
	private ConsumerHeadiconBorderAdapter consumerHeadiconBorderAdapter;
	
	/**
	 * Next page to request; starts at 1 and only moves on after a page that returned at least one
	 * item.
	 */
	private int currentPage = 1;
	
	/**
	 * List size before the latest page was appended; notifyAdapter uses it to tell a first fill
	 * from an append.
	 */
	private int startPosition;
	
	/**
	 * Last tapped border, or null when nothing was tapped, in which case submit just closes.
	 */
	private ConsumerHeadiconBorder currentBorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer_headicon_border);
		init();
		initListView();
	}
	
	public void init() {
		ImageShowUtil.getInstance().show(this, this.headicon, LoginUtil.getLoginConsumer(this).getIcon());
		// The border overlay is only drawn when a border URL is stored, so a user without a border
		// keeps the layout's default overlay.
		if(StringUtil.isNotEmpty(LoginUtil.getLoginConsumer(this).getBorderUrl()))
		    ImageShowUtil.getInstance().show(currActivity, this.headicon_border_border, LoginUtil.getLoginConsumer(this).getBorderUrl());
	}
	
	
	/**
	 * 初始化显示列表
	 */
	public void initListView() {
		list = new ArrayList<ConsumerHeadiconBorder>();
		MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
		recyclerView.setLayoutManager(gridLayoutManager);
		// The adapter gets the id of the border in use as a long so it can mark that item among
		// the loaded ones.
		consumerHeadiconBorderAdapter = new ConsumerHeadiconBorderAdapter(this, list, NumberUtil.getLongValue(LoginUtil.getLoginConsumer(this).getBorder()), new ConsumerHeadiconBorderAdapter.BorderItemClick() {
			
			@Override
			public void click(ConsumerHeadiconBorder border) {
				if(border == null) {
					return;
				}
				currentBorder = border;
				ImageShowUtil.getInstance().show(currActivity, headicon_border_border, border.getUrl());
				if(border.getId() == NumberUtil.getIntValue(LoginUtil.getLoginConsumer(currActivity).getBorder())) {
					
				}
			}

			@Override
			public void buyClick(final ConsumerHeadiconBorder border) {
				// The purchase request is only sent from the confirm button; the cancel listener
				// does nothing, so the dialog just closes.
				DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.headicon_border_buy_alert, R.string.title_success, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						buy(border);
					}
				}, R.string.title_cancel, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		});
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(consumerHeadiconBorderAdapter);
		
		RecyclerViewWelcomeFontSpace decoration = new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 5), UIUtils.dp2px(this, 5));
		recyclerView.addItemDecoration(decoration);
		
		// Pull-to-refresh is off; the list only grows through load-more at the bottom.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadData();
			}
		});
		loadData();
	}
	
	
	/**
	 * 获取列表数据
	 */
	public void loadData() {
		// Taken before the request so that notifyAdapter knows where the new rows begin.
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(currentPage));
		params.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_HEADICON_BORDER_LIST, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if(jsonResult.success) {
					List<ConsumerHeadiconBorder> tempList = JSON.parseArray(jsonResult.data, ConsumerHeadiconBorder.class);
					// An empty or unparsable page is taken as the end of the data, so load-more is
					// switched off.
					if(tempList != null && !tempList.isEmpty()) {
						list.addAll(tempList);
						notifyAdapter();
						startPosition = list.size();
						currentPage++;
					}else {
						smartRefreshLayout.setEnableLoadMore(false);
					}
				}
				// If no page was ever added (first page empty or the response not successful), the
				// adapter is still refreshed so its empty state shows, and load-more is stopped.
				if(currentPage == 1 && list.isEmpty()) {
					notifyAdapter();
					smartRefreshLayout.setEnableLoadMore(false);
				}
				// Called on every success path so the footer never stays spinning.
				smartRefreshLayout.finishLoadMore();
			}
			
			@Override
			public void fail(String result) {
				smartRefreshLayout.finishLoadMore();
				closeDialog();
			}
		});
	}
	
	private void notifyAdapter() {
		// With startPosition 0 the whole grid is refreshed; otherwise only the new rows are
		// inserted. For example, 20 items plus a page of 20 gives notifyItemRangeInserted(20, 20).
		if(startPosition <= 0) {
			consumerHeadiconBorderAdapter.notifyDataSetChanged();
		}else {
			consumerHeadiconBorderAdapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
		}
	}
	
	/**
	 * 清除边框设置
	 * @param v
	 */
	public void clear(View v) {
		// Clearing updates the preview and the stored login record first, then posts border 0
		// without a callback, so the server result is not checked.
		headicon_border_border.setImageDrawable(null);
		Consumer loginConsumer = LoginUtil.getLoginConsumer(currActivity);
		loginConsumer.setBorder(0L);
		loginConsumer.setBorderUrl(null);
		LoginUtil.updateLoginInfo(currActivity, loginConsumer);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", LoginUtil.getCidForString(currActivity));
		params.put("border", StringUtil.getValue(0));
		MyHttpUtil.post(currActivity, URLConfig.URL_UPDATE_CONSUMER_HEADICON, params);
		
		if(consumerHeadiconBorderAdapter != null) {
			consumerHeadiconBorderAdapter.clear();
		}
	}
	
	
	/**
	 * Buys one border by id; the server answer decides between marking it bought, sending the user
	 * to gold tasks, or a re-buy toast.
	 */
	private void buy(final ConsumerHeadiconBorder border) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", LoginUtil.getCidForString(this));
		params.put("bid", StringUtil.getValue(border.getId()));
		
		MyHttpUtil.post(this, URLConfig.URL_BUY_BORDER, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if(jsonResult.success) {
					toast(R.string.menu_lock_success);
					// Setting buy to 1 is what lets submit apply this border later.
					border.setBuy(1);
					consumerHeadiconBorderAdapter.notifyDataSetChanged();
				}
				// These code checks run whether or not success was set, each mapping one response
				// state to its own reaction.
				if(ResponseState.RESULT_ENOUGH_ERROR.code.equals(jsonResult.code)) {
					MenuUtil.toGoldTask(currActivity);
				}else if(ResponseState.RESULT_PROCESS_ERROR.code.equals(jsonResult.code)) {
					toast(R.string.headicon_border_re_buy);
				}
			}
			
			@Override
			public void fail(String result) {
				closeDialog();
			}
		});
	}


	/**
	 * Closes the screen in every case; only a border that is bought is saved first, so an unbought
	 * preview is dropped.
	 */
	public void submit(View v) {
		if(currentBorder == null) {
			finish();
			return;
		}
		if(currentBorder.getBuy() == 1) {
			updateHeadiconBorder();
			finish();
		}else {
			finish();
		}
	}
	
	
	/**
	 * Writes the chosen border id and URL into the stored login record, then posts the id with no
	 * callback.
	 */
	private void updateHeadiconBorder() {
		Consumer loginConsumer = LoginUtil.getLoginConsumer(currActivity);
		loginConsumer.setBorder(currentBorder.getId());
		loginConsumer.setBorderUrl(currentBorder.getUrl());
		LoginUtil.updateLoginInfo(currActivity, loginConsumer);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", LoginUtil.getCidForString(currActivity));
		params.put("border", StringUtil.getValue(currentBorder.getId()));
		MyHttpUtil.post(currActivity, URLConfig.URL_UPDATE_CONSUMER_HEADICON, params);
	}
	
	
	public void goldHelp(View v) {
		Bundle bundle = new Bundle();
		// Type 1 selects which rule page ConsumerRuleActivity shows.
		bundle.putInt("type", 1);
		forward(ConsumerRuleActivity.class, bundle);
		overridePendingTransition(R.anim.picture_anim_modal_in, R.anim.slide_bottom_slient);
	}
	
}
