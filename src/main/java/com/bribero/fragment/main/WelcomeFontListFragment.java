/*
 * Shows a paged grid of recommended fonts with ad rows mixed in, and loads the next page when the
 * user pulls up at the bottom. onCreateView calls init, initView and getData in that order; init
 * computes the width that the other two pass on for ads. Fonts and ads share one List<Object> that
 * the adapter holds. A Font takes one grid column, and any other entry spans the whole row. Each
 * getData call posts the current page, appends the results, hands the list to
 * AdInfoViewBiddingUtil at fixed font counts, and notifies only the appended range; an empty page
 * turns load-more off.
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
import com.bribero.ad.AdManager;
import com.bribero.adapter.WelcomeFontListAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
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

public class WelcomeFontListFragment extends BaseFragment {
    private JSONUtil jsonUtil = new JSONUtil();
    private FileUtils utils = new FileUtils();
    //字体和广告列表
    private List<Object> list = new ArrayList<>();

    @ViewInject(id = R.id.empty)
    private ImageView empty;

    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    private WelcomeFontListAdapter adapter;
    private String url;

    public int type;

    /**
     * Next page to request. It advances only after a successful, non-empty page, so a failed
     * request asks for the same page again on the next load-more.
     */
    private int page = 1;

    @ViewInject(id = R.id.font_refresh_view)
    private com.scwang.smartrefresh.layout.api.RefreshLayout mRefreshLayout;

    private GridLayoutManager gridLayoutManager;

    //展示广告间隔数
    private int adNum;

    //已展示字体个数
    private int showCount;
    //记录插入起始位置
    private int startPosition;

    private int mainIndex;

    public WelcomeFontListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_welcome_font_list, null);
        FinalActivity.initInjectedView(this, result);
        init();
        initView(result);
        getData();
        return result;
    }

    private int width;

    public void initView(View result) {
        adapter = new WelcomeFontListAdapter(list, getActivity());
        // width was already set by init, which onCreateView calls first.
        adapter.setAdWidth(width);
        listView.setAdapter(adapter);

        gridLayoutManager = new GridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    // A Font fills one of FONT_ITEM_COUNT columns, and any other entry takes the
                    // full row. A position outside the list makes list.get throw, and that case
                    // also gets the full row.
                    if (list.get(position) instanceof Font) {
                        return 1;
                    }
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
                return Content.FONT_ITEM_COUNT;
            }
        });
        listView.setLayoutManager(gridLayoutManager);

        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 10)));

        // Pull-to-refresh is off; the only trigger for new data is load-more at the bottom.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getData only starts the request, so finishLoadMore stops the footer before the
                // data arrives. A repeat pull while the request is running is dropped by the
                // isLoading guard.
                getData();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void init() {
        adNum = AdManager.getAdNum(AdLocation.AD_ADMOB_FONT_LIST_XXL, 5);
        // Screen width in pixels minus dp2px of 10; this is the width passed to the adapter and to
        // the ad loader.
        width = getActivity().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(getActivity(), 10);
    }

    private boolean isCreate = false;

    /**
     * Stops overlapping page requests. It is cleared on success, on failure and when the post
     * itself throws, so one bad request does not block every later load.
     */
    private boolean isLoading = false;

    public void getData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Marks where this page's items will begin, so notifyAdapter can report only the appended
        // range.
        startPosition = list.size();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));

            MyHttpUtil.post(getActivity(), URLConfig.URL_WELCOME_FONT_RECOMMENT_GZIP, params, new MyHttpUtil.HttpCallBack() {

                @Override
                public void success(String val) {
                    isLoading = false;
                    JSONUtil.Result result = JSONUtil.getResult(val);
                    if (result.success) {
                        List<?> results = JSONUtil.getList(result.data);

                        // An empty page is taken as the end of the data and turns load-more off.
                        // An unsuccessful result changes nothing, and load-more stays on.
                        if ((results == null || results.isEmpty())) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            for (int i = 0; i < results.size(); i++) {
                                list.add(results.get(i));
                                ++showCount;

                                // showCount is never reset, so ad spacing carries across pages.
                                // With three columns, an ad load is requested after the 12th,
                                // 24th, 36th font and so on, which is every four full rows.
                                if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0 && list.size() > 1) {
                                    AdInfoViewBiddingUtil biddingUtil = new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_XXL);
                                    biddingUtil.listLoadAd(list, width);
                                }
                            }
                            //缓存itemView数
                            listView.setItemViewCacheSize(list.size());
                            notifyAdapter();

                            // Moves the marker to the new end of the list, ready for the next
                            // page.
                            startPosition = list.size();
                            ++page;
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    isLoading = false;
                    // The placeholder appears only when nothing has loaded yet. A failure after
                    // earlier pages hides it and keeps the items already shown.
                    showEmpty();
                }
            });
        } catch (Exception e) {
            isLoading = false;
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

        // The first page redraws everything. Later pages report a range: with startPosition 20 and
        // a list of 32, this reports 12 items inserted at position 20.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
