/*
 * Shows a two-column grid of shared items loaded page by page from the server. initView binds the
 * adapter to the shared list and enables only load-more; each load-more raises page and calls
 * loadData. The response appends rows, notifies the adapter from startPosition, and turns loading
 * off when a page comes back empty or the first page holds fewer than 28 items. showEmpty toggles
 * the placeholder image from the list size, and alert shows a notice on each open until the user
 * confirms it, which is remembered in preferences.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.FlourishListAdapter;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class FlourishActivity extends BaseActivity {

    @ViewInject(id = R.id.refreshView)
    private RefreshLayout                           mRefreshLayout;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView                            recyclerView;

    @ViewInject(click = "add", id = R.id.flourish_add)
    private Button                                  flourish_add;

    @ViewInject(id = R.id.empty)
    private ImageView                               empty;

    private FlourishListAdapter                     adapter;
    private List<Flourish>                          list;

    /**
     * page is the 1-based page number sent to the server; startPosition is the list size before
     * the latest append, where new rows are inserted.
     */
    private int                                     page = 1, startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flourish);

        initView();
        loadData();
        alert();
    }

    public void initView() {
        list = new ArrayList<>();
        adapter = new FlourishListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // 添加分割线
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UIUtils.dp2px(this, 10), true));
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh is off; the grid only grows by loading more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadData();
                // The spinner is stopped in the response callback, once the request is answered.
            }
        });
    }

    public void loadData() {
        // Remembers where this page's rows will start before the request is sent.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_FLOURISH_SHARE_LIST, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String jsonData) {
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(jsonData);
                if (result.success) {
                    List<Flourish> tmp = JSONArray.parseArray(result.data, Flourish.class);
                    if (null == tmp || tmp.isEmpty()) {
                        // An empty or missing page means there is nothing further to load.
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        list.addAll(tmp);
                        if (null != list && !list.isEmpty()) {
                            notifyAdapter();
                            startPosition = list.size();
                        }
                    }
                    showEmpty();
                    // Example: a first page of 20 items gives 20 < 28, so load-more is switched
                    // off; 28 or more keeps it on.
                    if (page == 1 && list.size() < 28) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String jsonData) {
                mRefreshLayout.finishLoadMore();
                // Rolls the page number back so the next load-more retries the same page; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
                // 加载失败也显示空
                showEmpty();
            }
        });
    }

    public void showEmpty() {
        if (null != list && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        if (null == adapter) {
            return;
        }
        // Example: with startPosition 0 the whole grid is refreshed; with startPosition 28 and 56
        // items, notifyItemRangeInserted(28, 28) animates only the new rows.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void add(View view) {
        forwardBack(FlourishCreateActivity.class);
    }

    private void reset() {
        startPosition = 1;
        page = 1;

        // The removal count is taken before clearing, since the adapter must be told how many rows
        // disappear.
        int removeCount = list.size();
        adapter.notifyItemRangeRemoved(0, removeCount);
        list.clear();
    }

    public void alert() {
        // Defaults to true, so the dialog appears on each open until its confirm button writes
        // false.
        if (SpUtil.getInstance(this).read("key_flourish_collect_alert", true)) {
            DialogUtil.alert(this, R.string.title_system_alert, R.string.flourish_collect_alert, R.string.title_success,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SpUtil.getInstance(currActivity).write("key_flourish_collect_alert", false);
                        }
                    });
        }
    }
}
