/*
 * Lists gold exchange orders with the same paging flow as GoldInOrdersFragment, but it queries the
 * out-orders endpoint and builds GoldOrdersAdapter with 2 as its third argument. onActivityCreated
 * calls init, then initListView, which sets up the list, adapter, divider and load-more footer and
 * sends the page-1 request with the logged-in cid. Later pages come only from the load-more
 * gesture. Successful, non-empty pages are appended and announced as inserted ranges. The
 * placeholder layout appears when page 1 yields no rows.
 */
package com.bribero.fragment.gold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.adapter.GoldOrdersAdapter;
import com.bribero.bean.GoldOrders;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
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

/**
 * 兑换明细
 *
 */
public class GoldOutOrdersFragment extends BaseFragment {

	@ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * init creates this list, and initListView immediately replaces it. The adapter keeps the
     * replacement, so the field must not be reassigned afterwards.
     */
    private List<GoldOrders> list;
    private GoldOrdersAdapter goldOrdersAdapter;
    /**
     * Start index of the page in flight. getData sets it and notifyAdapter reads it.
     */
    private int startPosition;
    /**
     * Next page number, advanced only after a page that parsed to at least one order.
     */
    private int currentPage = 1;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    private MyLinearLayoutManager linearLayoutManager;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be injected here, before onActivityCreated touches recyclerView,
        // smartRefreshLayout and defaultLayout.
        View contentView = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        initListView();
    }

	public void init(){
        list = new ArrayList<>();
    }


    public void initListView() {
        list = new ArrayList<>();
        linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, WindowUtil.getWidthScaleValue(getActivity(), 10), getResources().getColor(R.color.main_gary_bg)));
        // Shares list with the adapter, so new rows show only after they are appended and
        // notifyAdapter is called.
        goldOrdersAdapter = new GoldOrdersAdapter(getActivity(), list, 2, 1);
        recyclerView.setAdapter(goldOrdersAdapter);

        // Refresh is off; the footer exists only for loading more.
        smartRefreshLayout.setEnableRefresh(false);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity())
                .setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(ballPulseFooter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage already points to the next page after a successful load
                getData();
            }
        });

        // Sends the request for page 1 as soon as the view is wired.
        getData();
    }

    public void getData() {
        // Captured before posting so that, after success, notifyAdapter reports just this page's
        // rows.
        startPosition = list.size();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page", StringUtil.getValue(currentPage));
        maps.put("cid", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_GOLD_OUT_ORDERS, maps, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result_ = JSONUtil.getResult(result);
                // When the server flags failure, nothing is added and currentPage stays, so the
                // same page is asked for again on load-more.
                if (result_.success) {
                    List<GoldOrders> list_ = JSONArray.parseArray(result_.data, GoldOrders.class);
                    if (list_ != null && !list_.isEmpty()) {
                        list.addAll(list_);
                        notifyAdapter();
                        startPosition = list.size();
                        // Still 1 at this point because the increment comes after, so the
                        // placeholder is hidden only on the first page's success.
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                        }

                        currentPage++;
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Covers both an empty first page and an unsuccessful first response. It refreshes
                // the adapter, shows the placeholder and turns load-more off. After the first page
                // has loaded, currentPage is above 1 and this never runs.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String result) {
                // On failure it only ends the spinner and calls the inherited closeDialog.
                // currentPage and the placeholder are left as they are.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    /**
     * 刷新适配器
     */
    private void notifyAdapter() {
        // A start of 0 means nothing was shown before, so the whole adapter is refreshed.
        // Otherwise the tail is inserted: 10 orders before and 18 after gives
        // notifyItemRangeInserted(10, 8).
        if (startPosition <= 0) {
            goldOrdersAdapter.notifyDataSetChanged();
        } else {
            int size = list.size() - startPosition;
            goldOrdersAdapter.notifyItemRangeInserted(startPosition, size);
        }
    }

}
