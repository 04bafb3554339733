/*
 * Lists gold income orders in a paged vertical list, fetching one page at a time from the
 * income-orders endpoint with the page number and the logged-in cid. onActivityCreated runs init
 * and then initListView, which builds the list, adapter, divider and load-more footer and then
 * issues the first request. Further pages come only from load-more. Each successful, non-empty
 * page is appended to list and announced through notifyAdapter, and then currentPage moves on. The
 * defaultLayout placeholder is shown, and load-more is turned off, when page 1 ends with no rows.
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
 * 收入明细
 *
 */
public class GoldInOrdersFragment extends BaseFragment {

	@ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * initListView replaces the list that init creates, and that second instance is the one shared
     * with the adapter. Reassigning it anywhere else would detach it from the adapter.
     */
    private List<GoldOrders> list;
    private GoldOrdersAdapter goldOrdersAdapter;
    /**
     * Where the page being loaded starts. It is set to list.size() before each request and read by
     * notifyAdapter.
     */
    private int startPosition;
    /**
     * Page to request next. It increments only after a successful, non-empty page.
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
        // Injection has to happen here because onActivityCreated later uses smartRefreshLayout,
        // recyclerView and defaultLayout.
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
        // The adapter holds this same list, so rows appear by appending to list and then calling
        // notifyAdapter.
        goldOrdersAdapter = new GoldOrdersAdapter(getActivity(), list, 1, 1);
        recyclerView.setAdapter(goldOrdersAdapter);

        // Pull-to-refresh is disabled; the footer only drives loading of the next page.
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

        // The first page is requested as soon as the list is set up.
        getData();
    }

    public void getData() {
        // Taken before the request so the range reported after success covers only this page.
        startPosition = list.size();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page", StringUtil.getValue(currentPage));
        maps.put("cid", LoginUtil.getCidForString(getContext()));

        MyHttpUtil.post(getActivity(), URLConfig.URL_GOLD_IN_ORDERS, maps, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result_ = JSONUtil.getResult(result);
                // An unsuccessful response adds nothing and leaves currentPage as it is, so a
                // later load-more retries the same page.
                if (result_.success) {
                    List<GoldOrders> list_ = JSONArray.parseArray(result_.data, GoldOrders.class);
                    if (list_ != null && !list_.isEmpty()) {
                        list.addAll(list_);
                        notifyAdapter();
                        startPosition = list.size();
                        // Checked before currentPage is advanced, so the placeholder is hidden
                        // only when the first page brings rows.
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                        }

                        currentPage++;
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Runs after the branch above. On page 1 with no rows, whether from an empty first
                // page or an unsuccessful response, it refreshes the adapter, shows the
                // placeholder and stops load-more. Once any page has loaded, currentPage is past
                // 1, so later empty pages skip this.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String result) {
                smartRefreshLayout.finishLoadMore();
                // A failed request only stops the spinner and calls the inherited closeDialog. The
                // placeholder is not shown and currentPage is kept.
                closeDialog();
            }
        });
    }

    /**
     * 刷新适配器
     */
    private void notifyAdapter() {
        // Zero means the list was empty before this load, so everything is redrawn. Otherwise only
        // the new tail is inserted: 20 orders before and 35 after gives
        // notifyItemRangeInserted(20, 15).
        if (startPosition <= 0) {
            goldOrdersAdapter.notifyDataSetChanged();
        } else {
            int size = list.size() - startPosition;
            goldOrdersAdapter.notifyItemRangeInserted(startPosition, size);
        }
    }

}
