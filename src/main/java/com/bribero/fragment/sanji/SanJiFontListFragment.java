/*
 * Shows a grid of fonts for one type, fetched page by page by POST and extended by a load-more
 * footer, with an ad row requested after every FONT_ITEM_COUNT * 4 fonts. onCreateView injects the
 * views, sets up the grid and the load-more listener, registers a font-change broadcast and builds
 * the default url. It sends no request itself, so initData must be called once the view exists.
 * Each response is appended to the shared list, the adapter is told of the new range, and page
 * advances. onDestroy unregisters the broadcast.
 */
package com.bribero.fragment.sanji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.SanJiListFontAdapter;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AuthorId;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.BroadcastUtil;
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

public class SanJiFontListFragment extends BaseFragment implements ScreenshotRefreshView.OnFooterRefreshListener {

    @ViewInject(id = R.id.font_refresh_view)
    private RefreshLayout mRefreshLayout;
    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    @ViewInject(id = R.id.empty)
    private ImageView empty;

    private JSONUtil jsonUtil = new JSONUtil();
    private FileUtils utils = new FileUtils();

    private MyGridLayoutManager gridLayoutManager;
    private SanJiListFontAdapter adapter;

    /**
     * 数据源
     */
    private List<Object> list = new ArrayList<>();

    /**
     * Next page to request; starts at 1 and rises by one after each non-empty response.
     */
    private int page = 1;

    /**
     * Usable row width in pixels (screen width minus 10dp), set in init and handed to each ad
     * load.
     */
    private int width;

    /**
     * Guards initData so the first page is fetched once per fragment instance, however often
     * initData is called.
     */
    private boolean isCreate = false;
    // 使用同一个adapter时要用下面两个参数
    private int startPosition;
    /**
     * Running count of fonts added across all pages, never reset, so ad rows keep their spacing
     * across page boundaries.
     */
    private int showCount;

    /**
     * Font category put into the default url; also kept in the arguments so it survives
     * recreation.
     */
    public int type;
    private String url;

    private BroadcastReceiver bgReceiver;
    /**
     * Used when the system recreates the fragment; onCreateView reads type back from the
     * arguments.
     */
    public SanJiFontListFragment() {
    }

    /**
     * Stores type both in the field and in the arguments bundle, so onCreateView reads the same
     * value whichever constructor built the fragment.
     */
    public SanJiFontListFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the field, so a recreated fragment gets back the type it was built
        // with.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // 首先解析布局文件
        View bottomView = inflater.inflate(R.layout.fragment_welcome_font_list, null);
        FinalActivity.initInjectedView(this, bottomView);
        // Order matters: views must be injected before initView touches them, and init fills url
        // and width only after the adapter exists.
        this.initView(bottomView);
        this.registerEvent();
        this.init();
        return bottomView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void initData() {
        if (!isCreate) {
            getData();
            isCreate = true;
        }
    }
    public void initView(View layout) {
        adapter = new SanJiListFontAdapter(list, getActivity());
        listView.setAdapter(adapter);
        gridLayoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        //设置item宽度
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            //axis  轴
            //重写  getSpanSize 当前这个item需要占用多少轴的空间
            @Override
            public int getSpanSize(int position) {
                try {
                    // 字体占一格，其余（如广告）占满一行
                    if (list.get(position) instanceof Font) {
                        return 1;
                    }else {
                        return Content.FONT_ITEM_COUNT;
                    }
                } catch (Exception e) {
                    // A failed lookup, e.g. a position beyond the list end, falls back to a full
                    // row instead of throwing during layout.
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        RecyclerViewWelcomeFontSpace itemDecoration = new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 2), UIUtils.dp2px(getContext(), 3));
        listView.addItemDecoration(itemDecoration);

        mRefreshLayout.setEnableRefresh(false);// 禁止下拉刷新
        // Each load-more posts the next page; the footer is finished in the
        // response callback.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    public void init() {
        // A url given through setUrl before this runs is kept; otherwise the type-based endpoint
        // is used.
        if (StringUtil.isEmpty(url)) {
            url = Content.BASE_URL + "client/font/queryFontByCidForTypeByGZIP?type=" + type;
        }
        width = getActivity().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(getActivity(), 10);
        // Paging restarts each time the view is rebuilt, while list and showCount keep their
        // contents.
        page = 1;
    }

    public void getData() {
        // Remembers where this page's items will start, so notifyAdapter can report only the
        // inserted range; 0 on the first load gives a full refresh.
        startPosition = list.size();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("cid", String.valueOf(AuthorId.SANJI.id));
            MyHttpUtil.post(getActivity(), url, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String response) {
                    // The footer is finished before parsing, so it stops spinning whatever the
                    // result.
                    mRefreshLayout.finishLoadMore();
                    JSONUtil.Result result = jsonUtil.getResult(response);
                    // An unsuccessful result leaves list, page and the footer state unchanged, so
                    // the next load-more asks for the same page.
                    if (result.success) {
                        List fonts = jsonUtil.getList(result.data);
                        if (fonts != null && !fonts.isEmpty()) {
                            for (int i = 0; i < fonts.size(); i++) {
                                list.add(fonts.get(i));
                                showCount++;
                                // 每 FONT_ITEM_COUNT * 4 个条目插入一条广告
                                if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0 && list.size() > 1) {
                                    // A new ad helper is created for each slot and given the
                                    // shared list and the row width.
                                    AdInfoViewBiddingUtil adUtil = new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_SJ_LIST_XXL);
                                    adUtil.listLoadAd(list, width);
                                }

                            }
                            listView.setItemViewCacheSize(list.size());//这里的参数设置成你列表的总长度
                            // startPosition still holds the size from before the request, so the
                            // notified range covers everything appended to list since then.
                            notifyAdapter();
                            startPosition = list.size();
                            page++;
                        } else {
                            // An empty page marks the end: load-more is switched off, and the
                            // empty image shows only if nothing was ever loaded.
                            mRefreshLayout.setEnableLoadMore(false);
                            showEmpty();
                        }
                    }
                }

                @Override
                public void fail(String response) {
                    mRefreshLayout.finishLoadMore();
                    // page is not advanced on failure, so the next load-more retries the same
                    // page; the empty image appears only if the list has nothing in it.
                    showEmpty();
                    closeDialog();
                }
            });
            // The keyboard is hidden right after post returns, not when the response arrives.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(ScreenshotRefreshView refreshView) {
        // This footer path advances page itself before calling getData, and it completes the
        // footer at once instead of waiting for the response.
        page++;
        getData();
        refreshView.onFooterRefreshComplete();
    }

    public void showEmpty() {
        // Visibility follows the list alone: an empty list shows the image, and any content hides
        // it.
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        // Example: the first load into an empty list has startPosition 0 and does a full refresh;
        // a later load that grows the list from 24 to 48 reports 24 items inserted at position 24.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void registerEvent(){
        // On a font-change broadcast every item is rebound, because the intent is not read for any
        // position.
        bgReceiver = BroadcastUtil.register(getActivity(), "broadcast_font_change", new BroadcastUtil.Callback() {
            @Override
            public void receive(Context context, Intent intent) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreateView but released only here; the null check covers
        // a fragment whose view was never created.
        if (bgReceiver != null) {
            BroadcastUtil.unRegister(getActivity(), bgReceiver);
        }
    }

}
