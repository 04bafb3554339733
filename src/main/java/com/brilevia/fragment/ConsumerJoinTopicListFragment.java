/*
 * Shows a paged list of club topics for one cid, fetched by POST from the join-topic endpoint and
 * appended to a RecyclerView. Views are bound by annotation injection in onCreateView.
 * onActivityCreated then builds the list, the adapter and the load-more footer, and requests page
 * 1. loadData is the single fetch path for the first load, load-more and the refresh listener; it
 * reads and advances list, startPosition and currentPage, and the loading flag stops a second
 * request while one is pending. An empty first page shows defaultLayout and turns load-more off.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ConsumerTopicListAdapter;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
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

public class ConsumerJoinTopicListFragment extends BaseFragment {

    /**
     * These three views are null until FinalActivity.initInjectedView binds them by id in
     * onCreateView, so nothing may touch them before that.
     */
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    /**
     * One-based page number sent as "page". It advances only after a non-empty page arrives, so a
     * failed or empty response leaves the next request asking for the same page.
     */
    private int currentPage = 1;

    private boolean isDefault = true;

    private List<ClubTopic> list;
    /**
     * Size of list before the latest page was appended; notifyAdapter uses it as the start of the
     * inserted range, and 0 makes it redraw everything.
     */
    private int startPosition;

    private View currentView;

    private ConsumerTopicListAdapter consumerTopicListAdapter;
    /**
     * Makes initData issue its request only once per fragment instance.
     */
    private boolean isCreate = false;
    /** True while a page request is out, so a pull during it does not ask for the same page. */
    private boolean loading = false;
    private long cid;
    private int messageType;

    public ConsumerJoinTopicListFragment(){}
    /**
     * cid is sent as the "cid" parameter of every request. The no-argument constructor, used when
     * the system recreates the fragment, gets it back from the arguments in onCreateView.
     */
    public ConsumerJoinTopicListFragment(long cid){
        this.cid=cid;
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            cid = getArguments().getLong("cid");
        }
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first, but initListView assigns list again, so the adapter is built with the
        // second list object.
        init();
        initListView();
    }

    /**
     * Later calls do nothing. initListView's own loadData does not set isCreate, so a first
     * initData still calls loadData, which returns at once if that earlier request is still
     * pending.
     */
    public void initData() {
        if(!isCreate){
            loadData();
            isCreate=true;
        }
    }

    public void init() {
        list = new ArrayList<>();
    }

    public void initListView() {
        list = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));
        consumerTopicListAdapter = new ConsumerTopicListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(consumerTopicListAdapter);

        // Pull-down refresh is switched off, so the pull gesture never reaches the refresh
        // listener set below.
        smartRefreshLayout.setEnableRefresh(false);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color));
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);

        smartRefreshLayout.setRefreshFooter(ballPulseFooter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging, and reports the removal with the old size before loadData so the
                // adapter's count matches the emptied list. finishRefresh runs straight away
                // rather than when the response arrives.
                currentPage = 1;
                startPosition = 0;
                int size = list.size();
                list.clear();
                consumerTopicListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                refreshlayout.finishRefresh();//传入false表示刷新失败
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        loadData();
    }

    //加载数据
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // Recorded before the request, so an empty list gives 0 and the first page is announced
        // with a full notifyDataSetChanged.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", StringUtil.getValue(cid));

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_JOIN_TOPIC_LIST_BY_CID, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // Cleared first in both callbacks, whatever the response holds, so the next
                // load-more can send a request.
                loading = false;
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubTopic> pageList = JSONArray.parseArray(result.data, ClubTopic.class);
                    if (pageList != null && !pageList.isEmpty()) {

                        // Appends after the existing rows; with 20 rows and a 20-item page,
                        // notifyAdapter reports notifyItemRangeInserted(20, 20).
                        for(int i=0;i<pageList.size();i++){
                            list.add(pageList.get(i));
                        }
                        notifyAdapter();

                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    } else {
                        // A successful but empty page past the first means no more data, so
                        // load-more is turned off until the fragment is rebuilt.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // Runs whether or not result.success was true: if page 1 brought nothing, the full
                // notify clears stale rows and the empty-state layout appears.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String data) {
                // currentPage is left unchanged, so the next load-more retries the same page.
                loading = false;
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter(){
        // With startPosition 0 the whole list is redrawn; otherwise only rows from startPosition
        // to the end are reported as new, e.g. 40 rows after 20 gives notifyItemRangeInserted(20,
        // 20).
        if(startPosition<=0){
            consumerTopicListAdapter.notifyDataSetChanged();
        }else{
            consumerTopicListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
}
