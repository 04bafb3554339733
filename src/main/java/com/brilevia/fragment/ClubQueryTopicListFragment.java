/*
 * Searches club topics by name text and shows them in a paged RecyclerView with a load-more
 * footer. queryContentChange resets the page and empties the list, and while the fragment is
 * visible it requests page 1 through initData and loadData. The load-more listener requests each
 * page after that. Responses are appended to the list shared with ConsumerTopicListAdapter and
 * announced through notifyAdapter, while querySeq lets a response from an older query be ignored.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubQueryTopicListFragment extends BaseFragment {

    /**
     * The three views below are filled from R.layout.fragment_common_list by
     * FinalActivity.initInjectedView in onCreateView; defaultLayout is the empty-result view.
     */
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    private List<ClubTopic> list;
    private ConsumerTopicListAdapter consumerTopicListAdapter;

    private View currentView;
    /**
     * Next page to request, counted from 1; it only grows after a non-empty page arrives, so a
     * failed request is retried with the same number.
     */
    private int currentPage = 1;
    private boolean isDefault = true;
    /**
     * Whether page 1 of the current query has been requested; initData checks it so repeated calls
     * send one request per query.
     */
    private boolean isCreate = false;
    private int messageType;
    private long cid;
    private String name;//查询内容
    private int startPosition;
    /**
     * Bumped on each new query; every request captures it and drops its response if it no longer
     * matches.
     */
    private int querySeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
    }

    //内容修改刷新
    public void queryContentChange(String query) {
        // The removal is reported with the old size so the adapter forgets the previous results,
        // and load more is re-enabled after the last query may have turned it off. While hidden,
        // loading waits for initData.
        name = query;
        querySeq++;
        currentPage = 1;
        int size = list.size();
        list.clear();
        consumerTopicListAdapter.notifyItemRangeRemoved(0, size);
        isCreate = false;
        smartRefreshLayout.setEnableLoadMore(true);
        if (getUserVisibleHint()) {
            initData();
        }
    }

    public void initData() {
        // No request for an empty query; isCreate then limits this method to one first-page
        // request per query.
        if (StringUtil.isEmpty(name)) {
            return;
        }
        if (isCreate) {
            return;
        }
        loadData();
        isCreate = true;
    }


    public void init() {
        // Only allocates the list; initListView replaces it with the list the adapter is given.
        list = new ArrayList<>();
    }


    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));
        // The adapter holds this same list object, so rows appended in loadData show once
        // notifyAdapter reports them; change animations are off so row refreshes do not
        // cross-fade.
        consumerTopicListAdapter = new ConsumerTopicListAdapter(getActivity(), this.list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(consumerTopicListAdapter);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    public void loadData() {
        // startPosition and seq are taken before sending, so the callback knows where new rows
        // begin and which query it answers.
        startPosition = list.size();
        final int seq = querySeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        // Only page and name are sent, with no cid.
        params.put("name", StringUtil.getValue(name));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_TOPIC_LIST_BY_QUERY, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String dataJson) {
                // The footer is stopped before the stale check, so a dropped response still ends
                // the loading animation.
                smartRefreshLayout.finishLoadMore();
                if (seq != querySeq) {
                    return;
                }
                JSONUtil.Result result = JSONUtil.getResult(dataJson);
                if (result.success) {
                    List<ClubTopic> list = JSONArray.parseArray(result.data, ClubTopic.class);
                    // An empty or missing page means the results are used up, so load more is
                    // turned off.
                    if (list == null || list.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        // Every topic of the page is appended. Example: with 15 rows shown, a page
                        // of 10 gives notifyItemRangeInserted(15, 10), and startPosition becomes
                        // 25.
                        for (int i = 0; i < list.size(); i++) {
                            ClubQueryTopicListFragment.this.list.add(list.get(i));
                        }
                        notifyAdapter();
                        startPosition = ClubQueryTopicListFragment.this.list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Shows the empty view and stops paging when nothing is listed while still on page
                // 1, as after an empty first page or an unsuccessful result.
                if (currentPage == 1 && ClubQueryTopicListFragment.this.list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                // currentPage is left as it was, so the next load more asks for the same page
                // again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter() {
        // With startPosition 0 the whole list is rebound; otherwise only the rows after
        // startPosition are reported as inserted.
        if (startPosition <= 0) {
            consumerTopicListAdapter.notifyDataSetChanged();
        } else {
            consumerTopicListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
