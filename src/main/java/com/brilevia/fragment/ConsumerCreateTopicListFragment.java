/*
 * Shows the paged list of ClubTopic entries for one cid, requesting only topics in the NORMAL
 * state, in a RecyclerView with a load-more footer and an empty-state layout. initListView builds
 * the list and adapter and requests the first page at once. Further pages come from pulling up,
 * and each response appends to the list shared with ConsumerTopicListAdapter. The loading flag
 * keeps at most one request out at a time. Pull-to-refresh is turned off, so a pull never reaches
 * the refresh listener.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ConsumerTopicListAdapter;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.enums.CommonState;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerCreateTopicListFragment extends BaseFragment {

	private View currentView;

	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;

	//列表
	private ConsumerTopicListAdapter consumerTopicListAdapter;
	private List<ClubTopic> list;
	@ViewInject(id = R.id.defaultLayout)
	private LinearLayout defaultLayout;

	private int currentPage = 1;
	private boolean isDefault = true;
	//分页定位用
	private int startPosition;
	private boolean isCreate = false;//判断是否第一次加载
	/** True while a page request is out, so a pull during it does not ask for the same page. */
	private boolean loading = false;
	/**
	 * Topics are requested for this value; it is set by the cid constructor or read back from the
	 * arguments.
	 */
	private long cid;
	private int messageType;

	/**
	 * The system recreates the fragment this way; cid then comes from the arguments.
	 */
	public ConsumerCreateTopicListFragment(){

	}

	/**
	 * cid is also kept in the arguments bundle, so a fragment recreated by the system through the
	 * no-arg constructor reads it back in onCreateView.
	 */
	public ConsumerCreateTopicListFragment(long cid){
		this.cid = cid;
		Bundle args = new Bundle();
		args.putLong("cid", cid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When arguments exist they overwrite the field, so a fragment recreated through the
		// no-arg constructor still queries the right cid.
		if (getArguments() != null) {
			cid = getArguments().getLong("cid");
		}
		View view =  inflater.inflate(R.layout.fragment_common_list, null);
		FinalActivity.initInjectedView(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
		initListView();
	}

	/**
	 * initListView already calls loadData itself, so this guarded call only adds a request when
	 * loading is not set.
	 */
	public void initData(){
		if (!isCreate) {
			loadData();
			isCreate = true;
		}
	}

	public void init(){
		list = new ArrayList<>();
	}

	//列表适配
	public void initListView(){
		// Replaces the list from init before the adapter captures it; afterwards it is only
		// appended to or cleared in place.
		list = new ArrayList<>();
		MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));
		consumerTopicListAdapter = new ConsumerTopicListAdapter(getActivity(), list);
		//关闭item变化动画
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(consumerTopicListAdapter);

		// With refresh off, the listener below is not reached by a pull; it would reset paging,
		// clear the rows and reload page 1, finishing the refresh at once rather than when the
		// response arrives.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				currentPage = 1;
				startPosition = 0;
				int size = list.size();
				list.clear();
				consumerTopicListAdapter.notifyItemRangeRemoved(0,size);
				loadData();
				refreshLayout.finishRefresh();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadData();
			}
		});
		// The first page is requested as soon as the view is set up.
		loadData();
	}

	//加载话题列表
	public void loadData() {
		// A second call while a request is out is dropped, so a quick double pull cannot append
		// the same page twice.
		if (loading) {
			return;
		}
		loading = true;
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", StringUtil.getValue(currentPage));
		params.put("cid", StringUtil.getValue(cid));
		params.put("state", StringUtil.getValue(CommonState.NORMAL.state));
		MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_TOPIC_LIST_BY_CID, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String json) {
				// Cleared first in both callbacks, so a later pull can send the next request, or
				// retry the same page after a failure.
				loading = false;
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result result = JSONUtil.getResult(json);
				if(result.success){
					List<ClubTopic> objectList = JSONArray.parseArray(result.data, ClubTopic.class);
					// An empty page ends paging: load-more is turned off and currentPage stays
					// where it is.
					if(objectList == null || objectList.isEmpty()){
						smartRefreshLayout.setEnableLoadMore(false);
					}else{
						for(int i=0;i<objectList.size();i++){
							list.add(objectList.get(i));
						}
						notifyAdapter();
						startPosition = list.size();
						// The first non-empty page hides the empty-state layout.
						if (currentPage == 1) {
							defaultLayout.setVisibility(View.GONE);
							isDefault = false;
						}
						currentPage++;

					}
				}
				// If page 1 came back empty or unsuccessful with no rows, the empty-state layout
				// is shown and load-more is disabled.
				if (currentPage == 1 && list.isEmpty()) {
					notifyAdapter();
					defaultLayout.setVisibility(View.VISIBLE);
					smartRefreshLayout.setEnableLoadMore(false);
				}
			}

			@Override
			public void fail(String errorMessage) {
				loading = false;
				smartRefreshLayout.finishLoadMore();
				closeDialog();
			}
		});
	}

	/**
	 * For start 10 with 15 rows now present, this calls notifyItemRangeInserted(10, 5). Start 0
	 * triggers a full refresh.
	 */
	private void notifyAdapter(){
		if(startPosition <= 0){
			consumerTopicListAdapter.notifyDataSetChanged();
		}else{
			consumerTopicListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
		}
	}
}
