/*
 * Pages through the logged-in user's fonts from URL_CONSUMERFONT_LIST_ALL, optionally filtered by
 * a state code, and shows them with ConsumerFontAdapter. onCreateView binds the annotated views
 * through FinalActivity's injection. onActivityCreated then resets page to 1, builds the list and
 * adapter, wires the load-more footer and triggers the first load through initData, which isCreate
 * limits to once per instance. Each response appends the parsed fonts and refreshes the whole
 * adapter. An empty page disables load-more, and an empty list on page 1 shows defaultLayout.
 */
package com.bribero.fragment.consumerfont;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.R;
import com.bribero.adapter.ConsumerFontAdapter;
import com.bribero.bean.ConsumerFont;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerFontListFragment extends BaseFragment {
    private JSONUtil jsonUtil = new JSONUtil();
    private FileUtils utils = new FileUtils();
    private List<ConsumerFont> list;
    /**
     * The fields marked ViewInject stay null until initInjectedView runs in onCreateView.
     */
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    private ConsumerFontAdapter adapter;
    private int startPosition;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    /**
     * One-based here, unlike the bell list: the first request sends page 1.
     */
    private int page = 1;

    private String url;

    private boolean isCreate = false;

    /**
     * The value 0 means all fonts; the state parameter is only sent when the value is above 0.
     */
    private int state = 0; // 状态，0全部

    public ConsumerFontListFragment() {
    }

    /**
     * state lives only in this field, so a fragment rebuilt by the system through the no-arg
     * constructor starts again with 0.
     */
    public ConsumerFontListFragment(int state) {
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Injection has to come before init and initListView, which run later in onActivityCreated
        // and touch the injected views.
        FinalActivity.initInjectedView(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init resets page before initListView calls initData, so the first request always asks
        // for page 1.
        init();
        initListView();
    }

    /**
     * 显示时候加载数据
     */
    public void initData(){
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    public void init() {
        this.page = 1;
    }

    public void initListView() {
        // 初始化用户数据
        list = new ArrayList<>();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(getActivity(), 10), getResources().getColor(R.color.main_gary_bg)));
        adapter = new ConsumerFontAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Only load-more is used; pull-down refresh is disabled.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        initData();

    }

    public void loadData() {
        startPosition = list.size();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            if(state > 0) {
                params.put("state", String.valueOf(state));
            }
            // cid identifies the logged-in consumer whose fonts are listed.
            params.put("cid", LoginUtil.getCidForString(getContext()));
            MyHttpUtil.post(getActivity(), URLConfig.URL_CONSUMERFONT_LIST_ALL, params, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String data) {
                    // The footer is closed before parsing, so it stops spinning even when the page
                    // is empty.
                    smartRefreshLayout.finishLoadMore();

                    // The whole response body is parsed as a JSON array, and JSONUtil maps it to
                    // ConsumerFont beans; a null result counts as an empty page.
                    List<ConsumerFont> tempList = JSONUtil.getConsumerFontList(JSON.parseArray(data));
                    if (tempList != null && !tempList.isEmpty()) {
                        list.addAll(tempList);
                        // The whole adapter is refreshed rather than only the new range, which
                        // also redraws rows that were already shown.
                        adapter.notifyDataSetChanged();
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // For example, if the first request returns no fonts, load-more is turned off
                    // here and defaultLayout is shown; page still moves on to 2.
                    if (page == 1 && list.isEmpty()) {
                        showEmpty();
                    }
                    // page advances after every successful response, including an empty one.
                    page++;

                }

                @Override
                public void fail(String data) {
                    smartRefreshLayout.finishLoadMore();
                    // showEmpty only shows defaultLayout when nothing has been loaded, so a failed
                    // later page keeps the existing rows.
                    showEmpty();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
