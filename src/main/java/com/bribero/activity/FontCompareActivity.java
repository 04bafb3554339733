/*
 * Shows a paged list of Font rows fetched from URL_FONT_COMPARE_LIST for the cid from LoginUtil,
 * with load-more as the only gesture because pull-to-refresh is turned off. Each loadData call
 * posts the cid and the current page, appends the returned rows to the shared list and, through
 * startPosition, tells the adapter about just the new range. The load-more listener advances the
 * page counter, and a failed request rolls it back. An empty page or a short first page turns
 * load-more off. The add button hands result code 101 back to the caller, while back finishes
 * without setting a result.
 */
package com.bribero.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.FontCompareAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 添加比较字体页面
 */

public class FontCompareActivity extends BaseActivity {
    private JSONUtil jsonUtil;
    private List<Font> list;
    private FontCompareAdapter fontCompareAdapter;
    @ViewInject(id = R.id.refresh_view)
    private RefreshLayout mRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    // 空布局图片
    @ViewInject(id = R.id.empty)
    private ImageView empty;
    /**
     * Size of list when the current request started. notifyAdapter uses it as the first inserted
     * position, and 0 means the list was empty, so a full refresh is done instead.
     */
    private int startPosition;

    /**
     * Page sent with the next request, starting at 1. It is incremented before each load-more
     * request and decremented on failure, but never below 1.
     */
    private int page = 1;

    @ViewInject(click = "back", id = R.id.base_title_back)
    private ImageView base_title_back;

    @ViewInject(click = "add", id = R.id.font_compare_add)
    private Button font_compare_add;
    /**
     * Creates the JSONUtil instance whose getList turns each response's data into Font rows.
     */
    public FontCompareActivity() {
        super();
        this.jsonUtil = new JSONUtil();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_compare);
        // initListView must run before loadData, because loadData reads list.size() and its
        // callback writes into list and the adapter.
        initListView();
        loadData();
    }

    @SuppressLint("WrongConstant")
    public void initListView() {
        list = new ArrayList<Font>();
        fontCompareAdapter = new FontCompareAdapter(this, list);
        recyclerView.setAdapter(fontCompareAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, UIUtils.dp2px(this, 1),
                getResources().getColor(R.color.line_bg)));
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows are never cleared here, so the list only grows page by page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number moves forward before the request and steps back if it fails.
                // The footer is finished in the response callback.
                page++;
                loadData();
            }
        });
    }

    public void loadData() {
        startPosition = list.size();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("page", String.valueOf(page));
        MyHttpUtil.post(this, URLConfig.URL_FONT_COMPARE_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String res) {
                // The footer animation is stopped before parsing, so it stops whether or not the
                // server reports success.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(res);
                if (result.success) {
                    if (result.success) {
                        List<Font> fontList = jsonUtil.getList(result.data);
                        // An empty or missing page is taken as the end of the data, so load-more
                        // stays off for the rest of this screen's life.
                        if (fontList == null || fontList.isEmpty()) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            list.addAll(fontList);
                            if (list != null && !list.isEmpty()) {
                                notifyAdapter();
                                startPosition = list.size();
                            }
                        }
                        // Runs on both branches, so the empty image appears when the first page
                        // brings no rows.
                        showEmpty();
                        // A first page under 28 rows is treated as the whole list: 20 rows on page
                        // 1 disables load-more, while 28 keeps it on for page 2.
                        if(page==1&&list.size()<28){
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void fail(String s) {
                if (page > 1) {
                    page--;
                }
                mRefreshLayout.finishLoadMore();
                showEmpty();
                closeDialog();
            }
        });
    }

    /**
     * 显示空状态
     */
    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * With 28 rows before and 56 after, 28 insertions are reported at position 28. When
     * startPosition is 0, the whole adapter is refreshed instead.
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            fontCompareAdapter.notifyDataSetChanged();
        } else {
            fontCompareAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }

    }
    
    // 添加按钮
    public void add(View view) {
        // Sends back the intent that started this screen with result code 101 and closes, so the
        // caller can tell add apart from back.
        setResult(101, getIntent());
        finish();
    }
    
    // 返回按钮
    public void back(View view) {
        finish();
    }
}
