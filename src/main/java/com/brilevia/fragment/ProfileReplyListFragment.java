/*
 * Shows a paged list of replies written by one user, whose id arrives through the constructor and
 * is restored from the arguments bundle. onActivityCreated registers an EventUtil listener, builds
 * the RecyclerView and at once requests page 1. Each loadData posts the current page, stores the
 * server time in the adapter's static SYS_DATE, appends the returned replies with null placeholder
 * rows to the list the adapter shares, and advances currentPage. The listener patches matching
 * replies in place when their good state changes elsewhere.
 */
package com.brilevia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.adapter.ClubProfileReplyAdapter;
import com.brilevia.bean.ClubReply;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 指定用户的回复列表
 */
public class ProfileReplyListFragment extends BaseFragment {
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    private ClubProfileReplyAdapter clubProfileReplyAdapter;
    private View currentView;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * 1-based page number for the next request; it advances only after a non-empty page and
     * onRefresh resets it to 1.
     */
    private int currentPage = 1;
    private boolean isDefault = true;
    private boolean isCreate = false;
    /**
     * List size before the rows being added, read by notifyAdapter to pick a full refresh or a
     * range insertion.
     */
    private int startPosition;
    private int messageType;
    /**
     * Id of the user whose replies are listed, sent as the cid request parameter.
     */
    private long cid;

    public ProfileReplyListFragment(){}

    /**
     * When the system recreates this fragment it calls the no-arg constructor; onCreateView then
     * reads cid back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public ProfileReplyListFragment(long cid){
        this.cid = cid;
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores cid when the system recreated the fragment through the no-arg constructor.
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
        // init and initListView both assign list, but the listener reads the field when an event
        // fires, so it works on the list the adapter holds.
        init();
        initListView();
    }

    /**
     * Sets isCreate after its first call so later calls send nothing; it does not see the loadData
     * call that initListView already made.
     */
    public void initData() {
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    private List<ClubReply> list;

    /**
     * 初始化数据
     */
    public void init() {
        list = new ArrayList<>();
        //回复列表点击事件
        EventUtil.getInstance().setReplyItemAdapterEvent(new EventUtil.ReplyItemAdapterEvent() {
            @Override
            public void click(ClubReply clubReply) {
                // Every row with the matching id gets good and checkGood copied and is rebound on
                // its own, since the loop continues after a match.
                for(int i = 0; i < list.size(); i ++) {
                    ClubReply cr = list.get(i);
                    // Null placeholder rows (ad slots) are passed over.
                    if(clubReply == null || cr == null) {
                        continue;
                    }
                    if(cr.getId() == clubReply.getId()) {
                        cr.setGood(clubReply.getGood());
                        cr.setCheckGood(clubReply.isCheckGood());
                        clubProfileReplyAdapter.notifyItemChanged(i);
                    }
                }
            }
        }, hashCode());
    }

    /**
     * 初始化回复列表
     */
    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,
                Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));

        // The adapter receives this list object itself, so appends and clears here change its rows
        // before the notify calls report them.
        clubProfileReplyAdapter = new ClubProfileReplyAdapter(getActivity(), list, 0L, null);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(clubProfileReplyAdapter);
        // Refresh is off, so the OnRefreshListener below runs only if refresh is enabled later;
        // load more stays active.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts again from page 1; load more is not re-enabled here, so it stays off if
                // an earlier page came back empty. finishRefresh is called as soon as loadData
                // returns, not in the success callback.
                currentPage = 1;
                startPosition = 0;
                int size = list.size();
                list.clear();
                clubProfileReplyAdapter.notifyItemRangeRemoved(0, size);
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
        // Page 1 is requested as soon as the list is built, without waiting for initData.
        loadData();
    }

    /**
     * 加载回复
     */
    public void loadData() {
        // Records where new rows will start so notifyAdapter can report only the inserted range.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("currentId", LoginUtil.getCidForString(getContext()));
        // 被查看的用户ID
        params.put("cid", StringUtil.getValue(this.cid));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_REPLY_BY_CID, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String value) {
                // Stops the load-more footer before parsing, so it closes even when the result is
                // unsuccessful.
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(value);
                if(result.success) {
                    // The data is an object holding sysTime and list, not a bare array as in the
                    // message list.
                    JSONObject jsonObject = JSONObject.parseObject(result.data);
                    // SYS_DATE is static, so the latest response's sysTime is shared by every
                    // ClubProfileReplyAdapter instance.
                    ClubProfileReplyAdapter.SYS_DATE = new Date(jsonObject.getLong("sysTime").longValue());
                    List<ClubReply> clubReplyList = JSONArray.parseArray(jsonObject.getString("list"), ClubReply.class);
                    if(clubReplyList != null && !clubReplyList.isEmpty()) {
                        // With a page of 12 on an empty list, i=0 adds no placeholder (size is 1)
                        // and i=10 adds one after the 11th reply, giving 13 rows; on later pages
                        // i=0 already adds one.
                        for(int i = 0; i < clubReplyList.size(); i ++) {
                            list.add(clubReplyList.get(i));
                            // 每10条插入一个空占位项
                            if(i % 10 == 0 && list.size() > 1) {
                                list.add(null);
                            }
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        if(currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage += 1;
                    }else {
                        // An empty page is taken as the end of the list.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Reached when page 1 came back empty or unsuccessful and nothing is listed: the
                // empty-state layout is shown and load more turned off.
                if(currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String value) {
                smartRefreshLayout.finishLoadMore();
                // Page and list stay unchanged, so the next load more retries the same page.
                closeDialog();
            }

        });
    }

    /**
     * Example: startPosition 13 and list size 26 gives notifyItemRangeInserted(13, 13); with
     * startPosition 0 the whole list is rebound.
     */
    private void notifyAdapter() {
        if(startPosition <= 0) {
            clubProfileReplyAdapter.notifyDataSetChanged();
        }else {
            clubProfileReplyAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
