/*
 * Shows the club topics created by the signed-in user as a paged RecyclerView list, requesting
 * pages from URL_CLUB_TOPIC_LIST_BY_CID with the user's cid. onActivityCreated runs init, which
 * registers a MyTopicEvent that clears and reloads the list. It then runs initListView, which
 * binds the adapter to a fresh list and requests page 1 itself. loadData appends each page,
 * advances currentPage and toggles the empty-state layout, sharing startPosition and currentPage
 * with every reset path. onDestroyView clears the MyTopicEvent registration made in init.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMyTopicListAdapter;
import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMyCreateTopicListFragment extends BaseFragment {

    private View currentView;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private List<ClubTopic> list;
    private ClubMyTopicListAdapter clubMyTopicListAdapter;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Row count before the page in flight; 0 makes notifyAdapter rebind everything.
     */
    private int startPosition;
    private int messageType;
    /**
     * Next page to request; starts at 1 and grows only after a non-empty page.
     */
    private int currentPage = 1;
    private boolean isDefault = true;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * Guards initData only; initListView calls loadData directly, whatever this flag holds.
     */
    private boolean isCreate = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    public ClubMyCreateTopicListFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener registered in init once the view is gone.
        EventUtil.getInstance().setMyTopicEvent(null);
    }

    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }


    }

    public void init() {
        list = new ArrayList();

        // On refersh the paging state is reset, load-more is re-enabled and the list is emptied,
        // with the removal announced using the old size, before page 1 is requested again.
        EventUtil.getInstance().setMyTopicEvent(new EventUtil.MyTopicEvent() {
            @Override
            public void refersh() {
                currentPage = 1;
                startPosition = 0;
                smartRefreshLayout.setEnableLoadMore(true);
                int size = list.size();
                list.clear();
                clubMyTopicListAdapter.notifyItemRangeRemoved(0, size);
                loadData();


            }
        });
    }


    //初始化列表
    public void initListView() {
        // The list made in init is replaced here; the event listener reads the field when it runs,
        // so it clears this list, the one the adapter holds.
        list = new ArrayList();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));
        clubMyTopicListAdapter = new ClubMyTopicListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(clubMyTopicListAdapter);
        // The refresh gesture is disabled; the refresh listener below still resets the list if a
        // refresh is triggered another way.
        smartRefreshLayout.setEnableRefresh(false);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color));
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(ballPulseFooter);
        //刷新事件
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                startPosition = 0;
                int size = list.size();
                list.clear();
                clubMyTopicListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                // finishRefresh runs right after the request is sent, not when its response
                // arrives.
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        //刷新数据
        loadData();
    }

    public void loadData() {
        // Recorded before the request so new rows are inserted after the existing ones.
        startPosition = list.size();
        Map<String, String> params = new HashMap();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_TOPIC_LIST_BY_CID, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // The footer is stopped on every successful response, before parsing.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubTopic> resultList = JSONArray.parseArray(result.data, ClubTopic.class);
                    if (resultList == null || resultList.isEmpty()) {
                        // An empty page ends paging. Of the reset paths, only the MyTopicEvent
                        // turns load-more back on; the refresh listener does not.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for (int i = 0; i < resultList.size(); i++) {
                            list.add(resultList.get(i));
                        }
                        notifyAdapter();
                        //修改状态
                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Also reached when the result is not successful: an empty page 1 shows the
                // empty-state layout and keeps load-more off.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String data) {
                // A failure keeps currentPage, so the next load-more asks for the same page.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    /**
     * For example, 20 rows plus 5 new ones gives notifyItemRangeInserted(20, 5).
     */
    private void notifyAdapter() {
        // startPosition 0 means the list was empty before this page, so a full rebind is used.
        if (startPosition <= 0) {
            clubMyTopicListAdapter.notifyDataSetChanged();
        } else {
            clubMyTopicListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
