/*
 * Lists the user's private-message contacts one page at a time, with a pop-up tool card for the
 * touched row: pin, mute, mark read and delete. initData posts the page number, appends the
 * results to list and then notifies the adapter. Load-more raises currentPage, and a failed
 * request lowers it again. Touching a row records currentPrivateMessage and currentIndex and
 * places the card beside the row. Every tool action reads those two fields, so they must be set
 * first. A reload event registered in init can reset the list or patch rows, and onDestroy clears
 * it.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubPrivateMessageListAdapter;
import com.brilevia.bean.ClubPrivateMessage;
import com.brilevia.util.ListUtils;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.CommonState;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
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

public class ClubPrivateMessageMainActivity extends BaseActivity {

	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;

	@ViewInject(click = "back", id = R.id.base_imageview_back)
	private ImageButton base_imageview_back;

	@ViewInject(id = R.id.tools_layout)
	private CardView tools_layout;

	@ViewInject(click = "topClick", id = R.id.tools_top)
	private TextView tools_top;

	@ViewInject(click = "notifyClick", id = R.id.tools_notify)
	private TextView tools_notify;

	@ViewInject(click = "readClick", id = R.id.tools_read)
	private TextView tools_read;

	@ViewInject(click = "removeClick", id = R.id.tools_remove)
	private TextView tools_remove;

	@ViewInject(click = "bgClick", id = R.id.private_message_bg)
	private FrameLayout private_message_bg;

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;

	/**
	 * Shared with the adapter, which keeps this instance. It is cleared and refilled in place,
	 * never replaced, so the adapter keeps seeing the data.
	 */
	private List<ClubPrivateMessage> list;

	private ClubPrivateMessageListAdapter privateMessageListAdapter;

	private MyLinearLayoutManager linearLayoutManager;

	private Animation toolsShowAnim;
	private Animation toolsCloseAnim;

	private Animation toolsShowBottomAnim;

	private ViewGroup.MarginLayoutParams margin = null;

	/**
	 * The card's height in pixels, from UIUtils.dp2px with 200. onTouch uses it to decide whether
	 * the card fits below the row.
	 */
	private int toolsLayoutHeight = 0;

	/**
	 * Set only by onTouch. topClick, notifyClick, readClick and removeClick all read it, so they
	 * depend on a row having been touched.
	 */
	private ClubPrivateMessage currentPrivateMessage;

	/**
	 * The adapter position at touch time. removeClick removes the row by this position.
	 */
	private int currentIndex;

	/**
	 * One-based page sent to the server. A value of 1 makes a successful load clear the list
	 * first.
	 */
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message_main);
		init();
		initListView();
		initAnim();
	}

	public void init() {
		toolsLayoutHeight = UIUtils.dp2px(currActivity, 200.0F);

		// A full reload resets paging and turns load-more back on, undoing an earlier empty page.
		// The single-item form patches matching rows in place.
		EventUtil.getInstance().setPrivateMessageReloadEvent(new EventUtil.PrivateMessageReloadEvent() {

			@Override
			public void load() {
				// The event can arrive before initListView has built the list, and is ignored
				// then.
				if(list == null){
					return;
				}
				list.clear();
				privateMessageListAdapter.notifyDataSetChanged();
				currentPage = 1;
				smartRefreshLayout.setEnableLoadMore(true);
				initData();
			}

			@Override
			public void load(ClubPrivateMessage data) {
				if(list == null){
					return;
				}
				int size = list.size();
				ClubPrivateMessage pm;
				// Every row whose cid and fid both match takes the new content, time and type.
				// Each matching row is redrawn by its own position, and the list order is left as
				// it is.
				for(int i = 0; i < size; i++){
					pm = list.get(i);
					if(pm.getCid() == data.getCid() && pm.getFid() == data.getFid()){
						pm.setContent(data.getContent());
						pm.setSendTime(data.getSendTime());
						pm.setType(data.getType());
						privateMessageListAdapter.notifyItemChanged(i);
					}
				}
			}
		});
	}

	public void initListView() {
		list = new ArrayList<ClubPrivateMessage>();

		linearLayoutManager = new MyLinearLayoutManager(currActivity);
		recyclerView.setLayoutManager(linearLayoutManager);

		privateMessageListAdapter = new ClubPrivateMessageListAdapter(currActivity, list, new ClubPrivateMessageListAdapter.OnItemTouchListener() {

			@Override
			public void onTouch(ClubPrivateMessage item, int index, MotionEvent event) {
				RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
				if (viewHolder != null && viewHolder instanceof ClubPrivateMessageListAdapter.CustomViewHolder) {
					currentPrivateMessage = item;
					currentIndex = index;
					// The labels show the opposite of the current state. An unpinned row (NORMAL)
					// offers "top", and a row with notify NORMAL offers "unnotify".
					if(CommonState.NORMAL.state == currentPrivateMessage.getTopState()){
						tools_top.setText(R.string.private_message_list_tools_top);
					}else{
						tools_top.setText(R.string.private_message_list_tools_untop);
					}
					if(CommonState.NORMAL.state == currentPrivateMessage.getNotifyState()){
						tools_notify.setText(R.string.private_message_list_tools_unnotify);
					}else{
						tools_notify.setText(R.string.private_message_list_tools_notify);
					}
					ClubPrivateMessageListAdapter.CustomViewHolder viewHolderTemp = (ClubPrivateMessageListAdapter.CustomViewHolder)viewHolder;
					int[] location = new int[2];
					viewHolderTemp.private_message_list_layout.getLocationOnScreen(location);
					// Horizontal offset: 25dp plus the avatar width, which lines the card up after
					// the icon.
					int tempLeft = UIUtils.dp2px(currActivity, 25F) + viewHolderTemp.private_message_list_icon.getWidth();
					// Vertical offset is the row's screen y, minus the status bar, plus the
					// nickname height and 20dp. Say y=1500, status bar=50, nickname=40 and
					// 20dp=40: tempTop is 1530.
					int tempTop = location[1] - WindowUtil.getStatusBarHeight(currActivity) + viewHolderTemp.private_message_list_nikename.getHeight() + UIUtils.dp2px(currActivity, 20F);
					int contentHeight = Content.WINDOW_HEIGHT - WindowUtil.getStatusBarHeight(currActivity);
					// If the card would run past the content height, it flips above the row. With
					// toolsLayoutHeight=400, a window of 1920 and a status bar of 50, 1530+400 >
					// 1870, so tempTop becomes 1500-50-400+40+20 = 1110 and the bottom-in
					// animation (type 2) is used.
					if(tempTop + toolsLayoutHeight > contentHeight){
						tempTop = location[1] - WindowUtil.getStatusBarHeight(currActivity) - toolsLayoutHeight + viewHolderTemp.private_message_list_nikename.getHeight() + UIUtils.dp2px(currActivity, 10F);
						showToolsLayout(tempLeft, tempTop, 0, 0, 2);
					}else{
						showToolsLayout(tempLeft, tempTop, 0, 0, 1);
					}
				}
			}

			@Override
			public void onClick(ClubPrivateMessage item) {
				// A signed-out user goes to login instead. Otherwise the chat opens with the
				// contact's fid passed as "cid".
				if(LoginUtil.isNotLogin(currActivity)){
					forward(LoginActivity.class);
					return;
				}
				Bundle param = new Bundle();
				param.putLong("cid", item.getFid());
				forward(ClubPrivateMessageActivity.class, param);
			}
		});
		// 禁用修改动画
		SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
		simpleItemAnimator.setSupportsChangeAnimations(false);
		recyclerView.setAdapter(privateMessageListAdapter);

		// Pull-to-refresh stays off. Fresh data comes only from load-more or from the reload
		// event.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The page goes up before the request. If the request fails, the fail callback
				// lowers it again.
				currentPage += 1;
				initData();
				// finishLoadMore runs when the request returns. The page number steps back if
				// that request fails.
			}
		});

		initData();
	}

	public void initData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("cid", LoginUtil.getCidForString(currActivity));
		// The member id comes from the stored login, not from the list rows.
		param.put("page", StringUtil.getValue(currentPage));
		MyHttpUtil.post(this, URLConfig.URL_CLUB_PRIVATE_MESSAGE_LIST, param, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String msg) {
				// Load-more is finished on both success and failure, so the footer spinner never
				// stays stuck.
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(msg);
				if (result.success) {
					List<ClubPrivateMessage> listTemp = JSONArray.parseArray(result.data, ClubPrivateMessage.class);
					// A null or empty page turns load-more off until a full reload.
					if (listTemp == null || listTemp.isEmpty()) {
						smartRefreshLayout.setEnableLoadMore(false);
					} else {
						// Clearing here, inside the callback, swaps the data for page 1 only once
						// the new rows have arrived.
						if (currentPage == 1) {
							list.clear();
						}
						list.addAll(listTemp);
						privateMessageListAdapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public void fail(String msg) {
				smartRefreshLayout.finishLoadMore();
				// The page never drops below 1, so a failed first load retries page 1.
				if (currentPage > 1) {
					currentPage -= 1;
				}
				toast(R.string.alert_internet_error);
				// Closes the dialog held by the base activity.
				dialog.dismiss();
			}

		});
	}

	public void initAnim(){
		toolsShowAnim = AnimationUtils.loadAnimation(currActivity, R.anim.private_message_tools_in);
		toolsCloseAnim = AnimationUtils.loadAnimation(currActivity, R.anim.private_message_tools_out);
		toolsShowBottomAnim = AnimationUtils.loadAnimation(currActivity, R.anim.private_message_tools_in_bottom);
	}

	private void showToolsLayout(final int left, final int top,final int right, final int bottom, final int type){
		// Copies the card's current layout params and replaces only the margins, so the left and
		// top values become its position inside its parent.
		margin = new ViewGroup.MarginLayoutParams(tools_layout
				.getLayoutParams());
		margin.setMargins(left, top, right, bottom);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		tools_layout.setLayoutParams(layoutParams);
		// The Runnable is posted rather than run inline, so the animation and visibility change
		// happen after the new layout params are handed to the view.
		tools_layout.postDelayed(new Runnable(){
			@Override
			public void run(){
				if(type == 1){
					tools_layout.startAnimation(toolsShowAnim);
				}else{
					tools_layout.startAnimation(toolsShowBottomAnim);
				}
				// The background layer is shown together with the card, so a tap outside reaches
				// bgClick and closes it.
				private_message_bg.setVisibility(View.VISIBLE);
				tools_layout.setVisibility(View.VISIBLE);
			}
		}, 0);
	}

	private void closeToolsLayout(){
		tools_layout.startAnimation(toolsCloseAnim);
		// The views are hidden 200 ms later, which lets the out animation play before the card
		// disappears.
		tools_layout.postDelayed(new Runnable(){
			@Override
			public void run(){
				tools_layout.setVisibility(View.GONE);
				private_message_bg.setVisibility(View.GONE);
			}
		}, 200);
	}

	public void bgClick(View view){
		closeToolsLayout();
	}

	public void topClick(View view){
		// Toggles the value: NORMAL becomes FAIL, and anything else becomes NORMAL. The final
		// local is read by the callback.
		final int state = CommonState.NORMAL.state == currentPrivateMessage.getTopState() ? CommonState.FAIL.state : CommonState.NORMAL.state;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", StringUtil.getValue(currentPrivateMessage.getContactId()));
		param.put("state", StringUtil.getValue(state));
		MyHttpUtil.post(this, URLConfig.URL_PRIVATEMESSAGE_TOP, param, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(final String msg) {
				JSONUtil.Result result = JSONUtil.getResult(msg);
				if (result.success) {
					// The local state changes only after the server confirms it. sortList then
					// reorders the list before the full redraw.
					currentPrivateMessage.setTopState(state);
					sortList();
					privateMessageListAdapter.notifyDataSetChanged();
					closeToolsLayout();
				}
			}

			@Override
			public void fail(String msg) {
				toast(R.string.alert_internet_error);
			}

		});
	}

	public void notifyClick(View view){
		// Same toggle as topClick, applied to notify state. A success changes no visible row, so
		// only the card closes.
		final int state = CommonState.NORMAL.state == currentPrivateMessage.getNotifyState() ? CommonState.FAIL.state : CommonState.NORMAL.state;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", StringUtil.getValue(currentPrivateMessage.getContactId()));
		param.put("state", StringUtil.getValue(state));
		MyHttpUtil.post(this, URLConfig.URL_PRIVATEMESSAGE_NOTIFY, param, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(final String msg) {
				JSONUtil.Result result = JSONUtil.getResult(msg);
				if (result.success) {
					currentPrivateMessage.setNotifyState(state);
					closeToolsLayout();
				}
			}

			@Override
			public void fail(String msg) {
				toast(R.string.alert_internet_error);
			}

		});
	}

	public void readClick(View view){
		// The touched item is captured now, so a later touch on another row cannot redirect the
		// result.
		final ClubPrivateMessage item = currentPrivateMessage;
		Map<String, String> param = new HashMap<String, String>();
		param.put("cid", StringUtil.getValue(currentPrivateMessage.getCid()));
		param.put("fid", StringUtil.getValue(currentPrivateMessage.getFid()));
		MyHttpUtil.post(this, URLConfig.URL_CLUB_PRIVATE_MESSAGE_READ, param, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(final String msg) {
				JSONUtil.Result result = JSONUtil.getResult(msg);
				if (result.success) {
					// Clearing the unread count locally redraws just the touched row by its current
					// position, if it is still in the list.
					item.setUnread(0);
					int index = list.indexOf(item);
					if (index >= 0) {
						privateMessageListAdapter.notifyItemChanged(index);
					}
					closeToolsLayout();
				}
			}

			@Override
			public void fail(String msg) {
				toast(R.string.alert_internet_error);
			}

		});
	}

	public void removeClick(View view){
		DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.private_message_list_tools_remove_alert, R.string.title_success, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("cid", StringUtil.getValue(currentPrivateMessage.getCid()));
				param.put("fid", StringUtil.getValue(currentPrivateMessage.getFid()));
				// Marks the conversation read before the delete request. Both requests are sent
				// without waiting for each other.
				readClick(v);
				MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_PRIVATE_MESSAGE_CLIENT_DELETE, param, new MyHttpUtil.HttpCallBack() {

					@Override
					public void success(final String msg) {
						JSONUtil.Result result = JSONUtil.getResult(msg);
						if (result.success) {
							// Removes the row by the position captured at touch time, not by
							// looking up the item.
							privateMessageListAdapter.remove(currentIndex);
							closeToolsLayout();
						}
					}

					@Override
					public void fail(String msg) {
						toast(R.string.alert_internet_error);
					}

				});
			}
		}, R.string.title_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}


	private void sortList(){
		// Orders by topState and then id, with one flag per field passed to ListUtils.sort, so a
		// row whose pin state changed moves to its sorted place.
		String[] initFields = new String[]{"topState", "id"};
		boolean[] orderFlags = new boolean[]{false, false};
		ListUtils.sort(list, initFields, orderFlags);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		// Replaces the listener set in init with null before teardown.
		EventUtil.getInstance().setPrivateMessageReloadEvent(null);
		super.onDestroy();
	}

}
