/*
 * Shows a paged grid of fonts from a server, mixing Font items (one column each) with full-width
 * entries in a single list. onCreateView injects the views, then init picks the request URL and
 * random start/step values from type, initView builds the adapter, grid and refresh header, and
 * registerEvent listens for font-change broadcasts. getData posts page, start and step, appends
 * the results to the list, hands the list to the ad loader at fixed intervals, notifies the
 * adapter from startPosition onward and advances page. Fetches start only from initData's first
 * call, pull-to-refresh, load-more or reload; refresh and reload empty the list and reset paging
 * first.
 */
package com.bribero.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.adapter.FontListAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.BroadcastUtil;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FontListFragment extends BaseFragment {

    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    /**
     * Built over the list field in initView; every change made to list here is followed by a
     * notify call on this adapter.
     */
    private FontListAdapter adapter;
    @ViewInject(id = R.id.font_main_reload_layout, click = "reload")
    private LinearLayout font_main_reload_layout;
    @ViewInject(id = R.id.empty)
    private ImageView empty;
    /**
     * 999 requests the full list with pull-to-refresh, 888 requests the selected list and shows
     * the reload layout, and any other value is sent as the type query parameter.
     */
    public int type;
    private String url;
    private JSONUtil jsonUtil = new JSONUtil();
    private FileUtils utils = new FileUtils();
    /**
     * Index of the first item added by the current load; notifyAdapter uses it to choose between a
     * full refresh and a range insert.
     */
    private int startPosition;
    private int mainIndex;
    /**
     * Mixed items: Font objects take one grid column, anything else spans the whole row.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a successful, non-empty
     * response.
     */
    private int page = 1;
    /**
     * Screen width minus 10dp, given to the adapter and the ad loader as the ad width.
     */
    private int width;
    private BroadcastReceiver bgReceiver;
    /**
     * Random values sent with every request; init picks start in 2..7 and step in 0..39, and
     * reload picks them again with other ranges.
     */
    private int start;
    private int step;
    /**
     * Lets initData fetch only once, however often it is called.
     */
    private boolean isCreate = false;
    private Random random = new Random();
    private int adNum;
    private MyGridLayoutManager gridLayoutManager;
    @ViewInject(id = R.id.font_refresh_view)
    private RefreshLayout mRefreshLayout;
    /**
     * Running count of items received; refresh and reload do not reset it, so ad spacing carries
     * on across reloads.
     */
    private int showCount;

    public FontListFragment() {
    }

    public FontListFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_list, null);
        // Fills the @ViewInject fields and binds the reload click handler; it must run before
        // init, which sets the reload layout's visibility.
        FinalActivity.initInjectedView(this, view);
        // init must come before initView, which reads width and type.
        init();
        initView(view);
        registerEvent();
        return view;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * FontMainFragment calls this through reflection on every pager scroll callback; isCreate is
     * set once the first request is sent, so later calls do nothing, even if that request failed.
     */
    public void initData() {
        if (!isCreate) {
            getData();
            isCreate = true;
        }
    }

    public void initView(View view) {
        adapter = new FontListAdapter(list, getActivity());
        adapter.setAdWidth(width);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        gridLayoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An index outside the list while items change falls into the catch and is given a
                // full row, like any non-Font item.
                try {
                    if (list.get(position) instanceof Font) {
                        return 1;
                    }
                    return Content.FONT_ITEM_COUNT;
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);

        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 2.0F), UIUtils.dp2px(getContext(), 3.0F)));
        BezierCircleHeader header = new BezierCircleHeader(getActivity());
        header.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        header.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
        mRefreshLayout.setRefreshHeader(header);
        // Only the full list (type 999) supports pull-to-refresh.
        if (999 == type) {
            mRefreshLayout.setEnableRefresh(true);//启用刷新
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    // Paging is reset and the old rows are reported removed before the new fetch;
                    // finishRefresh runs at once, not when the response arrives.
                    page = 1;
                    startPosition = 0;
                    mainIndex = 0;
                    int size = list.size();
                    list.clear();
                    adapter.notifyItemRangeRemoved(0, size);
                    getData();
                    refreshlayout.finishRefresh();
                }
            });
        } else {
            mRefreshLayout.setEnableRefresh(false);//禁用刷新
        }
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

    }

    public void init() {
        // nextInt(6) + 2 gives 2..7; nextInt(40) gives 0..39.
        start = random.nextInt(6) + 2;
        step = random.nextInt(40);
        // For example, a 1080 px screen where dp2px(10) returns 30 gives a width of 1050.
        width = getActivity().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(getActivity(), 10.0F);
        page = 1;
        if (999 == type) {
            url = URLConfig.URL_FONTLIST_ALL;
        } else if (888 == type) {
            url = URLConfig.URL_FONTLIST_SELECT;
            // The reload layout's click is bound to reload, so this list can be reshuffled on
            // demand.
            font_main_reload_layout.setVisibility(View.VISIBLE);
        } else {
            // Other types build the URL by appending the type value as a query parameter.
            url = Content.BASE_URL + "client/font/queryFontForTypeByGZIP?type=" + type;
            adNum = AdManager.getAdNum(AdLocation.AD_ADMOB_FONT_LIST_XXL, 5);
        }
    }

    public void getData() {
        // Set before the request so a full refresh is used when the list starts empty.
        startPosition = list.size();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", String.valueOf(page));
            map.put("start", String.valueOf(start));
            map.put("step", String.valueOf(step));
            MyHttpUtil.post(getActivity(), url, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String json) {
                    // Ends the load-more spinner for every successful HTTP reply, whatever the
                    // result flag says.
                    mRefreshLayout.finishLoadMore();
                    JSONUtil.Result result = jsonUtil.getResult(json);
                    // When result.success is false, nothing changes and load-more keeps its
                    // previous state.
                    if (result.success) {
                        List array = JSONUtil.getList(result.data);
                        if (array == null || array.isEmpty()) {
                            // An empty page ends paging; page is not advanced and the adapter is
                            // not notified.
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            for (int i = 0; i < array.size(); i++) {
                                list.add(array.get(i));
                                showCount++;
                                // insert an ad after every four rows of fonts
                                if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0) {
                                    if (list.size() > 1) {
                                        new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_FONT_LIST_XXL).listLoadAd(list, width);
                                    }
                                }
                            }
                            // A cache as large as the list keeps every row's view bound instead of
                            // rebinding on scroll.
                            listView.setItemViewCacheSize(list.size());
                            notifyAdapter();
                            // The next load's inserted range will start at the new end of the
                            // list.
                            startPosition = list.size();
                            page++;
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    mRefreshLayout.finishLoadMore();
                    // The placeholder appears only if nothing has been loaded yet; otherwise it is
                    // hidden.
                    showEmpty();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);

        }
    }

    private void notifyAdapter() {
        if (adapter == null) {
            return;
        }
        // The first load (startPosition 0) redraws everything; later loads insert only the new
        // tail, for example startPosition 30 and a list size of 60 insert 30 items at 30,
        // including any entries the ad loader added.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    /**
     * Bound through the reload layout's click, so v is that layout; showCount is kept, unlike page
     * and the list.
     */
    public void reload(View v) {
        page = 1;
        startPosition = 0;
        int size = list.size();
        list.clear();
        adapter.notifyItemRangeRemoved(0, size);
        // start falls in 2..31 and step in 0..(35 - start), for example start 31 gives step 0..4,
        // so start + step never exceeds 35.
        start = random.nextInt(30) + 2;
        step = random.nextInt(36 - start);
        getData();
    }

    public void registerEvent() {
        // Any "broadcast_font_change" broadcast redraws every visible item.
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
        // The receiver is registered in onCreateView; it is unregistered here to stop callbacks
        // into a destroyed fragment.
        if (bgReceiver != null) {
            BroadcastUtil.unRegister(getActivity(), bgReceiver);
        }
    }

}
