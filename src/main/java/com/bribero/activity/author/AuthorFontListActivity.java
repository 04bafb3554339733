/*
 * Shows a paged grid of fonts for the category id passed in the intent, requesting URL_LYNNE_LIST
 * one page at a time as the user pulls up. onCreate reads the intent extras, builds the grid and
 * its load-more listener, then fetches the first page. getData records where new rows will start,
 * appends each reply to the list shared with the adapter, asks the ad helper to place ads every 12
 * items of a page, and advances page. An empty reply turns off load-more for good, and the loading
 * flag stops the listener from starting a second request while one is pending.
 */
package com.bribero.activity.author;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.AuthorFontListAdapter;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 作者页面列表
 */
public class AuthorFontListActivity extends BaseActivity implements
        ScreenshotRefreshView.OnFooterRefreshListener {

    // ---------------↓↓↓ 显示 组件 ↓↓↓---------------
    @ViewInject(id = R.id.author_list_refreshLayout)
    private RefreshLayout mRefreshLayout;
    @ViewInject(id = R.id.author_list_gridview)
    private RecyclerView myGridView;
    @ViewInject(id = R.id.author_list_title)
    private TextView title;

    private AuthorFontListAdapter adapter;
    /**
     * Shared with the adapter, and it holds both fetched items and ad entries; the span lookup
     * expects null entries to be full-width rows.
     */
    private List<Object> list = new ArrayList<>();
    private MyGridLayoutManager gridLayoutManager;

    private String url = URLConfig.URL_IMAGESHOW_NEW;
    private String cid; // 查询类型的ID
    private int startPosition; // 开始加载的位置

    private int nameBgColor; // 名称背景色
    private int contentBgColor; // 内容背景色

    private JSONUtil jsonUtil = new JSONUtil();

    /**
     * Advanced after each page that returned items; a failed or empty reply leaves it unchanged.
     */
    private int page = 1; // 默认从第一页开始
    private boolean loading; // 是否有请求尚未返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        initData();
        initView();
        getData();
    }

    public void initView() {
        // The adapter gets a background drawable from the "resourceId" extra, or bg_tashizheshu
        // when the extra is absent.
        adapter = new AuthorFontListAdapter(list, this, getIntent().getIntExtra("resourceId", R.drawable.bg_tashizheshu));
        myGridView.setAdapter(adapter);
        myGridView.setHasFixedSize(true);
        gridLayoutManager = new MyGridLayoutManager(currActivity, Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null entry spans all FONT_ITEM_COUNT columns; every other entry takes one
                // cell.
                if (list.get(position) == null) {
                    return Content.FONT_ITEM_COUNT;
                } else {
                    return 1;
                }
            }
        });
        myGridView.setLayoutManager(gridLayoutManager);
        myGridView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,10), UIUtils.dp2px(this,10)));
        // 上拉加载
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While a request is pending, the spinner is closed and no second request is made,
                // so the same page is not fetched twice.
                if (loading) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                getData();
                // The spinner is closed right after the request starts, not when the reply
                // arrives.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // cid stays null when the extra is missing or empty, and is then sent as is.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("cid"))) {
            cid = getIntent().getStringExtra("cid");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
            title.setText(getIntent().getStringExtra("title"));
        }
        // Both colors default to 0 when the extras are absent.
        nameBgColor = getIntent().getIntExtra("nameBgColor", 0);
        contentBgColor = getIntent().getIntExtra("contentBgColor", 0);
    }

    /**
     * 作者字体列表数据获取
     */
    public void getData() {
        // Recorded before the request so notifyAdapter can report only the rows this page adds.
        startPosition = list.size();
        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);
        params.put("page", String.valueOf(page));
        MyHttpUtil.post(currActivity, URLConfig.URL_LYNNE_LIST, params,
                new MyHttpUtil.HttpCallBack() {

                    @Override
                    public void success(String json) {
                        loading = false;
                        JSONUtil.Result result = JSONUtil.getResult(json);
                        if (result.success) {
                            // An empty data string counts as the last page and disables further
                            // load-more.
                            if (StringUtil.isEmpty(result.data) || result.data.length() <= 0) {
                                mRefreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            List dataList = jsonUtil.getList(result.data);
                            if (dataList == null || dataList.isEmpty()) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                for (int i = 0; i < dataList.size(); i++) {
                                    list.add(dataList.get(i));
                                    // 每 12 个显示一个广告
                                    if ((i + 1) % 12 == 0 && list.size() > 1) {
                                        new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_AUTHOR_XXL)
                                                .listLoadAd(list, UIUtils.getScreenWidthInPx(AuthorFontListActivity.this.currActivity));
                                    }
                                }
                                notifyAdapter();
                                // startPosition and page move forward only after the adapter has
                                // been told about the new rows.
                                startPosition = list.size();
                                page++;
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // The loading flag is cleared so the next pull can retry; page is
                        // unchanged, so the retry asks for the same page.
                        loading = false;
                    }
                });
    }

    @Override
    public void onFooterRefresh(ScreenshotRefreshView view) {
        // Moves page forward before requesting, then reports the footer done right away instead of
        // waiting for the reply.
        page++;
        getData();
        view.onFooterRefreshComplete();
    }

    private void notifyAdapter() {
        // The first load (startPosition 0) refreshes everything. Later loads report a range
        // insert: 20 rows before and 32 after gives (20, 12).
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
