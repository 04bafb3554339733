/*
 * Shows paged font search results in a grid, mixing Font items with full-width entries that an ad
 * helper adds to the same list. A query is set with queryContentChange, which clears the list and
 * resets paging. Loading then starts straight away if the page is visible, or later when the
 * parent calls initData. Each loadData call posts the name and page number, appends the returned
 * fonts, tells the adapter about only the new range and advances the page. Pull-up load-more
 * repeats this until an empty result turns it off.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.FontListAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QueryFontListFragment extends BaseFragment {


    // 适配器
    private FontListAdapter adapter;
    private MyGridLayoutManager gridLayoutManager;
    private JSONUtil jsonUtil = new JSONUtil();
    // 文件工具类
    private FileUtils utils = new FileUtils();

    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    /**
     * Backing list shared with FontListAdapter and the ad helper; it holds Font objects and other
     * entries, which the span lookup tells apart by type.
     */
    private List<Object> list = new ArrayList<Object>();

    // 加载更多
    @ViewInject(id = R.id.font_refresh_view)
    private RefreshLayout mRefreshLayout;

    @ViewInject(id = R.id.empty)
    private ImageView empty;

    private String name;

    public int type;

    /**
     * Next page to request, starting at 1; it advances only after a successful, non-empty
     * response, so a failed request retries the same page.
     */
    private int page = 1;
    /**
     * True once loading has started for the current query, so the parent's repeated initData calls
     * start only one load.
     */
    private boolean isCreate = false;
    private int width;// 广告宽
    /**
     * List size before the latest append; notifyAdapter uses it to report only the newly added
     * range.
     */
    private int startPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_list, null);
        FinalActivity.initInjectedView(this, view);
        initView(view);
        init();
        return view;
    }

    public void initData() {

        // Nothing loads until a query name has been set through queryContentChange.
        if (StringUtil.isEmpty(name)) {
            return;
        }

        // isCreate is set when the request is sent, not when it succeeds, so a failed first load
        // is not retried here; load-more calls loadData directly instead.
        if (!isCreate) {
            loadData();
            isCreate = true;
        }
    }


    /**
     * Requires the view to exist already, since it uses adapter and mRefreshLayout.
     */
    public void queryContentChange(String name) {
        this.name = name;
        page = 1;
        // The old size is captured before clear so the adapter can be told exactly which range was
        // removed.
        int size = list.size();
        list.clear();
        adapter.notifyItemRangeRemoved(0, size);
        startPosition = 0;  // 数据更新的开始位置
        isCreate = false;
        mRefreshLayout.setEnableLoadMore(true);
        // A hidden page waits to load until it becomes visible and its initData is called.
        if (getUserVisibleHint()) {
            initData();
        }
    }


    public void initView(View view) {
        adapter = new FontListAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        gridLayoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    // Font items take one column; anything else spans the full row of
                    // Content.FONT_ITEM_COUNT columns, and so does an index the list no longer
                    // holds.
                    return list.get(position) instanceof Font ? 1 : Content.FONT_ITEM_COUNT;
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 2f), UIUtils.dp2px(getContext(), 3f)));

        // Pull-down refresh is off; new queries arrive through queryContentChange instead.
        mRefreshLayout.setEnableRefresh(false);
        // 上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载数据
                loadData();
            }
        });
    }


    public void init() {
        page = 1;
        // 广告
        width = getActivity().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(getActivity(), 10f);// 减左右内边距

    }


    /**
     * 加载数据
     */
    public void loadData() {

        // Recorded before the request so notifyAdapter knows where the appended items start.
        startPosition = list.size();  // 数据更新的开始位置

        try {
            // 网络请求
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("page", String.valueOf(page));

            // 网络请求
            MyHttpUtil.post(getActivity(), URLConfig.URL_FONTLIST_QUERY, params, new MyHttpUtil.HttpCallBack() {

                @Override
                public void success(final String data) {
                    // Load-more is finished in both the success and the fail path, so the footer
                    // stops either way.
                    mRefreshLayout.finishLoadMore();
                    // 通过json解析器解析
                    final JSONUtil.Result result = JSONUtil.getResult(data);
                    if (result.success) {
                        List fonts = JSONUtil.getList(result.data);
                        // An empty or missing page marks the end of the results, so load-more is
                        // switched off until queryContentChange turns it back on.
                        if (fonts == null || fonts.isEmpty()) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            for (int i = 0; i < fonts.size(); i++) {
                                list.add(fonts.get(i));
                                // 是否第8条，集合是否大于一条数据
                                if ((i + 1) % 8 == 0 && list.size() > 1) {
                                    // 添加广告
                                    new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_QUERY_XXL)
                                            .listLoadAd(list, width);
                                }
                            }
                            notifyAdapter();
                            // Moved to the new end so the next append starts its range there.
                            startPosition = list.size();
                            page++;
                        }
                        // Reached only when the response reports success; an unsuccessful result
                        // leaves the empty view as it was.
                        showEmpty();
                    }
                }

                @Override
                public void fail(String msg) {
                    mRefreshLayout.finishLoadMore();
                    showEmpty();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 空异常提醒
    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新提示数据  如果当前位置不为0，则使用局部刷新，否则使用全量刷新
     */
    private void notifyAdapter() {
        // The first page (start 0) redraws everything, while later pages report only the appended
        // range; for example, 24 items before and 44 after gives notifyItemRangeInserted(24, 20).
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();  // 全量刷新
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);  // 局部刷新
        }
    }

}
