/*
 * Shows the logged-in user's blacklist as a paged list that can load more but not be pulled to
 * refresh. initData fetches the page in currentPage. Load-more advances that page before fetching,
 * and a failed or rejected request steps it back so the same page is asked for again. Page 1
 * replaces the rows, later pages append, and an empty page turns load-more off. The adapter holds
 * the same list instance that initData fills, so notifyDataSetChanged shows the new rows.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.BlacklistAdapter;
import com.bribero.bean.Blacklist;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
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

import net.tsz.afinal.annotation.view.ViewInject;

//用户黑名单管理
public class BlacklistActivity extends BaseActivity {

    @ViewInject(id = R.id.base_title_name)
    private TextView base_title_name;

    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private MyLinearLayoutManager linearLayoutManager;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;
    private long cid;

    private BlacklistAdapter blacklistAdapter;

    private boolean isFollowRefersh;

    private List<Blacklist> list;

    /**
     * 1-based page sent to the server; raised by load-more and lowered after a failure, never
     * below 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_blacklist);

        init();
        initListView();
        initData();
    }

    public void onPause() {
        super.onPause();
        isFollowRefersh = true;
    }

    public void onResume() {
        super.onResume();
        isFollowRefersh = false;
    }

    public void init() {
        cid = getIntent().getLongExtra("cid", 0);
    }

    public void initListView() {
        // This instance is handed to the adapter, so later code must change its contents rather
        // than assign a new list.
        list = new ArrayList<Blacklist>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //添加分隔线
        recyclerView.addItemDecoration(
                new RecycleViewDivider(currActivity, RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));

        blacklistAdapter = new BlacklistAdapter(list, currActivity);
        recyclerView.setAdapter(blacklistAdapter);

        //不允许下拉刷新
        smartRefreshLayout.setEnableRefresh(false);
        // 设置加载更多的 Footer 样式
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        // 加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request. For example, 2 becomes 3 and the fetch fails, so it
                // returns to 2 and the next load-more asks for page 3 again.
                currentPage++;
                initData();
            }
        });
    }

    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", LoginUtil.getCidForString(this.currActivity));
        params.put("page", StringUtil.getValue(currentPage));
        MyHttpUtil.post(this, URLConfig.URL_BLACKLIST_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String retData) {
                // Called first in both callbacks so the footer stops animating whatever the
                // outcome.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(retData);
                if (result.success) {
                    // This local list shadows the field; BlacklistActivity.this.list is the one
                    // the adapter shows.
                    List<Blacklist> list = JSONArray.parseArray(result.data, Blacklist.class);
                    if (list == null || list.isEmpty()) {
                        // A null or empty page turns load-more off for the rest of this screen;
                        // nothing here turns it back on.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        // Page 1 replaces the existing rows instead of appending to them.
                        if (currentPage == 1) {
                            BlacklistActivity.this.list.clear();
                        }
                        BlacklistActivity.this.list.addAll(list);
                        blacklistAdapter.notifyDataSetChanged();
                    }

                    // Decided from all rows loaded so far, so an empty later page leaves the rows
                    // already shown in place.
                    if (BlacklistActivity.this.list.isEmpty()) {
                        view_empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        view_empty_layout.setVisibility(View.GONE);
                    }
                } else if (currentPage > 1) {
                    // The server rejected the page, so the page number is stepped back the same
                    // way as on a network failure.
                    currentPage--;
                }
            }

            @Override
            public void fail(String error) {
                smartRefreshLayout.finishLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
                toast(R.string.alert_internet_error);
            }
        });
    }

    public void back(View v) {
        finish();
    }

}
