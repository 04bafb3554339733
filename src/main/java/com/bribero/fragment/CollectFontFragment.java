/*
 * Shows a list of font items as a paged grid that grows as the user pulls up for more. initData
 * sends the first request once. Each loadData posts the cid and the current page, appends the
 * returned items, notifies the adapter for just the new range and advances the page. An empty page
 * turns load-more off, and the empty image is shown whenever the list has no items after a reply;
 * pull-to-refresh is disabled, so the list only grows.
 */
package com.bribero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.adapter.MyCollectListFontAdapter;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectFontFragment extends BaseFragment implements ScreenshotRefreshView.OnFooterRefreshListener {

    private Activity activity;
    private RecyclerView listView;
    private List<Map<String, Object>> list;
    private MyCollectListFontAdapter adapter;
    private ImageView empty;
    private JSONUtil jsonUtil;
    /**
     * Next page to request, starting at 1; it advances after a non-empty successful reply and also
     * in onFooterRefresh.
     */
    private int page = 1;
    private RefreshLayout mRefreshLayout;
    /**
     * Size of the list before the newest append; notifyAdapter inserts from this index.
     */
    private int startPosition;
    /**
     * Guards initData so the first request is sent only once per instance.
     */
    private boolean isCreate = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.collect_fragment, null);
        // init must run before initView, because the adapter is built around the list that init
        // creates.
        init();
        initView(view);
        return view;
    }

    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    public void init() {
        activity = getActivity();
        jsonUtil = new JSONUtil();
        list = new ArrayList<>();
    }

    public void initView(View view) {

        empty = (ImageView) view.findViewById(R.id.collect_empty);
        listView = (RecyclerView) view.findViewById(R.id.collect_listview);
        adapter = new MyCollectListFontAdapter(list, getActivity(),empty);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        // The column count comes from Content.FONT_ITEM_COUNT, and the item spacing is scaled to
        // the screen width from base values 10 and 20.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(
                WindowUtil.getWidthScaleValue(getContext(), 10),
                WindowUtil.getWidthScaleValue(getContext(), 20)));
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.collect_pull_refresh_view);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
                // The footer is closed later, when the request finishes in its callback.
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadData() {
        startPosition = list.size();// 设置开始位置
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(getContext()));
        map.put("page", String.valueOf(page));
        MyHttpUtil.post(getActivity(), URLConfig.URL_COLLECT_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                // The footer is closed on any reply, including a non-success result, so the
                // spinner does not stay open.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    List<Map<String, Object>> myFonts = jsonUtil.getMyFontList(result.data);
                    // An empty or missing page marks the end, so load-more is switched off and the
                    // page is not advanced.
                    if (myFonts == null || myFonts.isEmpty()) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        list.addAll(myFonts);
                        if (list != null && !list.isEmpty()) {
                            notifyAdapter();
                            // Example: with 12 items and 6 returned, notifyAdapter inserts 6 rows
                            // starting at 12, startPosition becomes 18 and the page moves on.
                            startPosition = list.size();
                            page++;
                        }
                    }
                    showEmpty();
                }
            }

            @Override
            public void fail(String error) {
                mRefreshLayout.finishLoadMore();
                // The page is left unchanged, so the next load-more asks for the same page again.
                showEmpty();
            }
        });
    }

    @Override
    public void onFooterRefresh(ScreenshotRefreshView view) {
        page++;
        loadData();
        view.onFooterRefreshComplete();
    }

    /**
     * Only called after a reply; a non-success result leaves the empty image as it was.
     */
    public void showEmpty() {

        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        // A zero start means the first page, so the whole list is redrawn; later pages insert only
        // the new range.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
