/*
 * Searches club messages by name text and lists them in a paged RecyclerView that loads further
 * pages from its footer. queryContentChange resets paging and empties the list, and while the
 * fragment is visible it calls initData, which sends the first request through loadData. The
 * load-more listener calls loadData for later pages, and each response is appended and announced
 * through notifyAdapter. querySeq makes responses that belong to an older query be ignored. Two
 * events registered in init keep rows in step with changes made elsewhere, and the adapter's
 * toolbar is closed on scroll-state changes and on pause.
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
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubQueryMessageListFragment extends BaseFragment {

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
    private List<ClubMessage> list;
    private ClubMessageListAdapter messageListAdapter;

    private View currentView;
    /**
     * Next page to request, counted from 1; it only grows after a non-empty page arrives, so a
     * failed request is retried with the same number.
     */
    private int currentPage = 1;
    private JSONUtil jsonUtil;
    private boolean isDefault = true;
    /**
     * Whether page 1 of the current query has been requested; initData checks it so repeated calls
     * send one request per query.
     */
    private boolean isCreate = false;
    private int messageType;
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
        // hidden, loading waits for the next initData call.
        name = query;
        querySeq++;
        currentPage = 1;
        int size = list.size();
        list.clear();
        messageListAdapter.notifyItemRangeRemoved(0, size);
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
        jsonUtil = new JSONUtil();
        list = new ArrayList<>();
        // Registered with hashCode() as key. On a click event it copies the good, reply, checkGood
        // and collect values from the event item into the first list entry with the same id,
        // skipping null entries or a null event item, and then refreshes that row.
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage item) {
                int size = list.size();
                int index = 0;
                for (int i = 0; i < size; i++) {
                    ClubMessage mItem = list.get(i);
                    if (mItem == null || item == null)
                        continue;
                    if (mItem.getId() == item.getId()) {
                        mItem.setGood(item.getGood());
                        mItem.setReply(item.getReply());
                        mItem.setCheckGood(item.isCheckGood());
                        mItem.setCollect(item.isCollect());
                        index = i;
                        break;
                    }
                }
                messageListAdapter.notifyItemChanged(index);
            }
        }, hashCode());
        // Every message whose cid equals the followed userId gets the new follow flag. Positions
        // are collected in the loop and refreshed afterwards with notifyItemChanged.
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long userId) {
                List<Integer> positions = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ClubMessage message = list.get(i);
                    if (message == null) {
                        continue;
                    }
                    if (message.getCid() == userId) {
                        message.setFollow(isFollow);
                        positions.add(i);
                    }
                }
                for (int i : positions) {
                    messageListAdapter.notifyItemChanged(i);
                }
            }
        }, hashCode());
    }


    public void initListView() {
        list = new ArrayList<>();
        // The divider height comes from Content.CLUB_MESSAGE_ITEM_SPACE rather than a fixed 1.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg));
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(divider);
        // The adapter holds this same list object, so rows appended in loadData show once
        // notifyAdapter reports them; with change animations off, notifyItemChanged rebinds
        // without a cross-fade.
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);
        // Any change of scroll state, whether starting, settling or stopping, closes the adapter's
        // toolbar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                messageListAdapter.closeToolbar();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getActivity());
        bezierCircleHeader.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        bezierCircleHeader.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
        // Pull-to-refresh is off, so new pages come only from the load-more listener.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    public void loadData() {
        // An empty query sends nothing but still ends the load-more animation, which a load-more
        // gesture may have started before any query was set.
        if (StringUtil.isEmpty(name)) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // startPosition and seq are taken before sending, so the callback knows where new rows
        // begin and which query it answers.
        startPosition = list.size();
        final int seq = querySeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        // The query text goes as name, along with the logged-in cid from LoginUtil.
        params.put("name", name);
        params.put("cid", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_BY_QUERY, params, new MyHttpUtil.HttpCallBack() {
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
                    List<ClubMessage> list = JSONArray.parseArray(result.data, ClubMessage.class);
                    // An empty or missing page means the results are used up, so load more is
                    // turned off.
                    if (list == null || list.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        // Every row of the page is appended unfiltered. Example: with 10 rows
                        // shown, a page of 10 gives notifyItemRangeInserted(10, 10), and
                        // startPosition then becomes 20.
                        for (int i = 0; i < list.size(); i++) {
                            ClubQueryMessageListFragment.this.list.add(list.get(i));
                        }
                        notifyAdapter();
                        startPosition = ClubQueryMessageListFragment.this.list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Shows the empty view and stops paging when nothing is listed while still on page
                // 1, as after an empty first page or an unsuccessful result.
                if (currentPage == 1 && ClubQueryMessageListFragment.this.list.isEmpty()) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Closes the adapter's toolbar whenever the fragment leaves the foreground.
        messageListAdapter.closeToolbar();
    }

    private void notifyAdapter() {
        // With startPosition 0 the whole list is rebound; otherwise only the rows after
        // startPosition are reported as inserted.
        if (startPosition <= 0) {
            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
