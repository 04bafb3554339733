/*
 * Shows a paged feed of ClubMessage rows under a banner of Mainad images, and lets the user switch
 * the feed between two endpoints. onActivityCreated registers the event hooks, builds the
 * RecyclerView with its load-more footer, and requests the banner. The first feed page is
 * requested only when initData is called, and that call also shows a one-time explanation dialog.
 * Each loadData call posts the current page number, appends the parsed rows to the one list shared
 * with SignShowListAdapter, asks for an ad after every eighth row of a page, and advances
 * currentPage. Tapping the hot or new tab swaps url and calls clearData, which resets paging and
 * reloads from page 1.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.activity.ClubFontShowExplantDialogActivity;
import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.activity.SignActivity;
import com.bribero.activity.SignViewActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.SignShowListAdapter;
import com.bribero.bean.Mainad;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 签名秀列表
 */
public class ClubSignShowFragment extends BaseFragment {

	private View currentView;

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;
	@ViewInject(id = R.id.fragment_signshow_banner)
	private Banner fragment_signshow_banner;
	/**
	 * The click attribute wires taps on these three views to hotClick, newClick and practiseClick
	 * below.
	 */
	@ViewInject(id = R.id.fragment_signshow_list_hot, click = "hotClick")
	private TextView fragment_signshow_list_hot;
	@ViewInject(id = R.id.fragment_signshow_list_new, click = "newClick")
	private TextView fragment_signshow_list_new;
	@ViewInject(id = R.id.fragment_signshow_practise, click = "practiseClick")
	private TextView fragment_signshow_practise;

	private SignShowListAdapter signShowListAdapter;
	/**
	 * Shared by reference with SignShowListAdapter, so once the adapter is built it is only
	 * appended to or cleared in place, never replaced.
	 */
	private List<Object> list;
	private JSONUtil jsonUtil;
	/**
	 * Next page to request; starts at 1, advances only after a non-empty page, and clearData puts
	 * it back to 1.
	 */
	private int currentPage = 1;
	private boolean isDefault = true;
	/**
	 * Size of list when the current request started; notifyAdapter uses it as the first inserted
	 * position, and 0 means a full redraw.
	 */
	private int startPosition;
	//轮播图数据
	private List<Mainad> bannerList;
	
	/**
	 * Feed endpoint used by loadData; hotClick and newClick switch it between the recommended and
	 * the new list.
	 */
	private String url = URLConfig.URL_CLUB_SIGNSHOW_RECOMMENT;
	/**
	 * Set by initData so the first page load and the dialog are only triggered once per fragment
	 * instance.
	 */
	private boolean isCreate = false;//判断是否第一次加载

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_signshow_list, null);
		FinalActivity.initInjectedView(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
		initListView();
		initBanner();
	}

	/**
	 * Not called from the lifecycle methods here; calls after the first do nothing.
	 */
	public void initData(){
		if (!isCreate) {
			loadData();
			isCreate = true;
			alert();
		}
	}

	public void initBanner() {
		// Independent of the feed: the banner is requested once from onActivityCreated and is not
		// reloaded by clearData.
		MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_SIGNSHOW, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success){
					// bannerList is kept so the click listener can map a tapped index back to its
					// Mainad; urlList holds the image URLs in the same order, so index i in both
					// refers to the same ad.
					bannerList = jsonUtil.getMainadList(result.data);
					List<String> urlList = new ArrayList<>();
					for(Mainad mainad : bannerList){
						urlList.add(mainad.getHttpUrl());
					}
					createBanner(urlList);
				}
			}

			@Override
			public void fail(String errorMessage) {
				LogUtil.w(errorMessage);
			}
		});
	}

	private void createBanner(List<String> urlList) {
		//设置banner的大小
		fragment_signshow_banner.postDelayed(new Runnable() {
			@Override
			public void run() {
				int width = fragment_signshow_banner.getWidth();
				int height = width / 2;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
				fragment_signshow_banner.setLayoutParams(layoutParams);
			}
		},0);

		//数据
		BannerUtil bannerUtil = new BannerUtil();
		bannerUtil.show(getActivity(),fragment_signshow_banner,urlList,60);

		//监听
		bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
			@Override
			public void onClick(int index) {
				Mainad mainad = bannerList.get(index);
				// A positive id opens SignActivity; otherwise the ad's aid is passed as "mid" to
				// open that club message.
				if(mainad.getId() > 0){
					forward(SignActivity.class);
				}else{
					Bundle bundle = new Bundle();
					bundle.putLong("mid",mainad.getAid());
					forward(ClubMessageViewActivity.class,bundle);
				}
			}
		});
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before initListView has built the adapter, hence the null check; hiding the page
		// closes any open item toolbar.
		if(!isVisibleToUser){
			if(signShowListAdapter != null){
				signShowListAdapter.closeToolbar();
			}
		}
	}

	public void init(){
		jsonUtil = new JSONUtil();
		list = new ArrayList<>();
		// Both listeners are registered with EventUtil under this fragment's hashCode; they read
		// the list field when an event fires, so they see the list that initListView installs.
		EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
			@Override
			public void click(ClubMessage clubMessage) {
				int index = 0;
				for(int i = 0;i<list.size();i++){
					ClubMessage item = (ClubMessage) list.get(i);
					if(item != null && clubMessage != null && item.getId() == clubMessage.getId()){
						item.setGood(clubMessage.getGood());
						item.setReply(clubMessage.getReply());
						item.setCheckGood(clubMessage.isCheckGood());
						item.setCollect(clubMessage.isCollect());
						index = i;
						break;
					}
				}
				signShowListAdapter.notifyItemChanged(index);
			}
		},hashCode());

		EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
			@Override
			public void success(boolean follow, long cid) {
				// Unlike the click event, every row with the matching cid is updated, since
				// several rows can share one; positions are collected first and each is redrawn
				// after the loop.
				List<Integer> positions = new ArrayList<>();
				for(int i=0;i<list.size();i++){
					ClubMessage clubMessage = (ClubMessage) list.get(i);
					if(clubMessage != null && clubMessage.getCid() == cid){
						clubMessage.setFollow(follow);
						positions.add(i);
					}
				}
				for(int i : positions){
					signShowListAdapter.notifyItemChanged(i);
				}
			}
		},hashCode());

		fragment_signshow_list_hot.setTextColor(getResources().getColor(R.color.text28));
	}

	public void initListView() {
		// Replaces the list made in init before the adapter captures it; from here on the same
		// instance must be kept, since the adapter reads it.
		list = new ArrayList<>();
		MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));
		signShowListAdapter = new SignShowListAdapter(getActivity(), list);

		//关闭item变化动画
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(signShowListAdapter);

		//item加载
		recyclerView.setItemViewCacheSize(30);

		//滚动关闭
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any change of scroll state, including the start of a drag, closes the adapter's
				// open toolbar.
				signShowListAdapter.closeToolbar();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});

		//刷新
		final BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getActivity());
		bezierCircleHeader.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
		bezierCircleHeader.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
		smartRefreshLayout.setRefreshHeader(bezierCircleHeader);

		//上拉加载
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// finishLoadMore runs when the async response arrives.
				loadData();
			}
		});
	}


	public void loadData() {
		// Recorded before the request so notifyAdapter knows where this page's rows begin.
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", StringUtil.getValue(currentPage));
		params.put("cid",LoginUtil.getCidForString(getContext()));
		MyHttpUtil.post(getActivity(), url, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String json) {
				// Called before parsing, so the footer stops whether or not the page had rows.
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success){
					List<ClubMessage> objectList = JSONArray.parseArray(result.data, ClubMessage.class);
					// An empty or missing page means the feed is exhausted, so pulling up no
					// longer triggers loadData until clearData re-enables it.
					if(objectList == null || objectList.isEmpty()){
						smartRefreshLayout.setEnableLoadMore(false);
					}else{
						for (int i = 0; i < objectList.size(); i++) {
							list.add(objectList.get(i));
							//每8条插入一条广告
							int remain = (i + 1) % 8;
							if(remain == 0 && list.size() > 1) {
								AdInfoViewBiddingUtil adInfoViewBiddingUtil = new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_CLUB_LIST);
								adInfoViewBiddingUtil.listLoadAd(list, UIUtils.getScreenWidthInPx(getActivity()));
							}
						}
						// Notifies only the rows appended since startPosition, then moves
						// startPosition and currentPage on so the next pull asks for the following
						// page.
						notifyAdapter();
						startPosition = list.size();
						currentPage++;
					}
				}
				// If page 1 came back empty or unsuccessful, the adapter is told to redraw its
				// empty list and load-more stays off.
				if (currentPage == 1 && list.isEmpty()) {
					notifyAdapter();
					smartRefreshLayout.setEnableLoadMore(false);
				}
			}

			@Override
			public void fail(String errorMessage) {
				// A failed page leaves currentPage unchanged, so the next pull asks for the same
				// page again.
				smartRefreshLayout.finishLoadMore();
				closeDialog();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen closes any open item toolbar, as scrolling and hiding the page do.
		signShowListAdapter.closeToolbar();
	}

	/**
	 * Start 0 redraws everything. Otherwise, with 20 rows before and 28 after, this calls
	 * notifyItemRangeInserted(20, 8).
	 */
	private void notifyAdapter(){
		if(startPosition <= 0){
			signShowListAdapter.notifyDataSetChanged();
		}else{
			signShowListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
		}
	}

	public void practiseClick(View view){
		forward(SignViewActivity.class);
	}

	//弹窗
	public void alert(){
		//根据sp键值判断是否要显示
		boolean showAlert = SpUtil.getInstance(getActivity()).read("key_font_show_alert",true);
		if(showAlert){
			forward(ClubFontShowExplantDialogActivity.class);
			SpUtil.getInstance(getActivity()).write("key_font_show_alert",false);
		}
	}

	public void clearData(){
		// Re-enables load-more, which an empty page turns off, and sets startPosition to 0 so the
		// first page is drawn with a full notifyDataSetChanged.
		currentPage = 1;
		smartRefreshLayout.setEnableLoadMore(true);
		startPosition = 0;
		// The old size is read before clearing so the removal range covers every row; the list is
		// cleared in place because the adapter holds this instance.
		int size = list.size();
		list.clear();
		signShowListAdapter.notifyItemRangeRemoved(0,size);
		loadData();
	}

	public void hotClick(View view){
		// Tapping the tab that is already selected returns here, so it never reloads the same
		// feed.
		if(URLConfig.URL_CLUB_SIGNSHOW_RECOMMENT.equals(url)){
			return;
		}
		// The selected tab gets text38 at 15sp and the other gets text68 at 14sp; newClick mirrors
		// this.
		fragment_signshow_list_hot.setTextColor(getResources().getColor(R.color.text38));
		StringUtil.setSpSize(15,fragment_signshow_list_hot);
		fragment_signshow_list_new.setTextColor(getResources().getColor(R.color.text68));
		StringUtil.setSpSize(14,fragment_signshow_list_new);
		url = URLConfig.URL_CLUB_SIGNSHOW_RECOMMENT;
		clearData();
	}

	public void newClick(View view){
		if(URLConfig.URL_CLUB_SIGNSHOW_NEW.equals(url)){
			return;
		}
		fragment_signshow_list_hot.setTextColor(getResources().getColor(R.color.text68));
		StringUtil.setSpSize(14,fragment_signshow_list_hot);
		fragment_signshow_list_new.setTextColor(getResources().getColor(R.color.text38));
		StringUtil.setSpSize(15,fragment_signshow_list_new);
		url = URLConfig.URL_CLUB_SIGNSHOW_NEW;
		clearData();
	}
}
