/*
 * Searches consumers by nickname and shows the matches in a paged RecyclerView that loads the next
 * page when the user pulls up the footer. A host calls queryContentChange with new text, which
 * resets paging, clears the list and, while the fragment is visible, sends the first request
 * through initData and loadData. Later pages come from the load-more listener. Each response is
 * filtered, appended to the list this fragment shares with its adapter, and announced through
 * notifyAdapter. querySeq ties each response to the query that sent it, and a follow event updates
 * matching rows in place.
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
import com.brilevia.adapter.ClubConsomerListAdapter;
import com.bribero.activity.R;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubQueryConsumerListFragment extends BaseFragment {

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

    private List<Consumer> list;
    private ClubConsomerListAdapter clubConsomerListAdapter;

    private View currentView;
    /**
     * Next page to request, counted from 1; it only grows after a non-empty page arrives, so a
     * failed request is retried with the same number.
     */
    private int currentPage = 1;
    private boolean isDefault = true;
    /**
     * Whether page 1 of the current query has been requested; initData checks it so repeated calls
     * for one query send a single request.
     */
    private boolean isCreate = false;
    private int messageType;
    private long cid;
    private String name;//查询内容
    /**
     * Size of the list before the current page is appended; notifyAdapter uses it as the start of
     * the inserted range.
     */
    private int startPosition;
    /**
     * Bumped on each new query; every request captures it and drops its response if it no longer
     * matches.
     */
    private int querySeq;


    private KeywordFilter filter;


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
        // The removal is reported with the old size so the adapter forgets the previous results.
        // Load more is re-enabled because the last query may have turned it off at its end. While
        // hidden, the first request waits for the next initData call.
        name = query;
        querySeq++;
        currentPage = 1;
        int size = list.size();
        list.clear();
        clubConsomerListAdapter.notifyItemRangeRemoved(0, size);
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
        list = new ArrayList<>();
        // Registered with hashCode() as key. It reads the list field when an event arrives, so it
        // sees the list that initListView creates later. Every consumer whose id equals userId
        // gets the new follow flag, and each gathered position is then refreshed with
        // notifyItemChanged.
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long userId) {
                List<Integer> positions = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Consumer consumer = list.get(i);
                    if (consumer == null) {
                        continue;
                    }
                    if (consumer.getId() == userId) {
                        consumer.setFollow(isFollow);
                        positions.add(i);
                    }
                }
                for (int i : positions) {
                    clubConsomerListAdapter.notifyItemChanged(i);
                }
            }
        }, hashCode());
        filter = KeywordFilter.getInstance(getActivity());
    }


    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));
        // The adapter holds this same list object, so rows added here appear once notifyAdapter
        // reports them; with change animations off, notifyItemChanged rebinds a row without a
        // cross-fade.
        clubConsomerListAdapter = new ClubConsomerListAdapter(getActivity(), this.list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(clubConsomerListAdapter);
        // Pull-to-refresh is off; only the ball footer's load more is used, and each load more
        // asks for currentPage.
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
        params.put("nikename", StringUtil.getValue(name));
        params.put("cid", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CONSUMER_QUERY, params, new MyHttpUtil.HttpCallBack() {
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
                    List<Consumer> list = JSONArray.parseArray(result.data, Consumer.class);
                    // An empty or missing page means the results are used up, so load more is
                    // turned off.
                    if (list == null || list.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            Consumer consumer = list.get(i);
                            // Only consumers whose nickname gives an empty result from
                            // KeywordFilter are kept. Example: with 20 rows shown, a page of 10
                            // with 2 flagged adds 8, and notifyAdapter inserts the range starting
                            // at 20 with count 8.
                            String keyword = filter.isContentKeyWords(consumer.getNikename());
                            if (StringUtil.isEmpty(keyword)) {
                                ClubQueryConsumerListFragment.this.list.add(consumer);
                            }
                        }
                        notifyAdapter();
                        startPosition = ClubQueryConsumerListFragment.this.list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Shows the empty view and stops paging when nothing is listed while still on page
                // 1, as after an empty first page or an unsuccessful result.
                if (currentPage == 1 && ClubQueryConsumerListFragment.this.list.isEmpty()) {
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

    /**
     * With startPosition 0 the whole list is rebound; otherwise only the rows after startPosition
     * are reported as inserted.
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            clubConsomerListAdapter.notifyDataSetChanged();
        } else {
            clubConsomerListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
