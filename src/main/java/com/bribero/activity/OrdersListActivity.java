/*
 * Shows the user's orders as a paged list, requested by POST with userId and page and appended as
 * the user scrolls to the footer. initListView sets up the adapter and footer and triggers the
 * first load. loadData records where new rows begin, shows a loading dialog, and in its callback
 * appends the parsed orders, updates the empty image and decides whether more pages remain.
 * onRestart and the pay-result listeners in registerEvent reset page and list and load from page 1
 * again. The list, page and startPosition are shared state for all of these paths.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.OrdersListAdapter;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrdersListActivity extends BaseActivity {
    private MyLinearLayoutManager linearLayoutManager;
    private OrdersListAdapter ordersListAdapter;
    @ViewInject(id=R.id.orders_listview)
    private RecyclerView recyclerView;
    @ViewInject(id=R.id.empty)
    private ImageView empty;
    /**
     * Backing list passed to OrdersListAdapter; cleared on restart or after a pay result,
     * otherwise only appended to.
     */
    private List<Orders> list;
    private FileUtils fu;
    private String url;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    @ViewInject(id=R.id.orders_refresh_view)
    private RefreshLayout smartRefreshLayout;
    /**
     * Size of list before the pending request; notifyAdapter uses it to announce only the new
     * rows.
     */
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_list);
        init();
        initListView();
    }

    public void init(){
        fu = new FileUtils();
    }

    public void initListView() {
        list=new ArrayList<Orders>();
        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                RecyclerView.HORIZONTAL,
                WindowUtil.getWidthScaleValue(this,10),
                getResources().getColor(R.color.main_gary_bg)));
        ordersListAdapter=new OrdersListAdapter(this,list);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(ordersListAdapter);

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this)
                .setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData();
            }
        });
        // The first page is requested here, after the adapter is attached, rather than from
        // onCreate.
        loadData();
    }

    public void loadData(){
        // Captured before the request, so that after a reset it is 0 and the next success rebinds
        // the whole list.
        startPosition = list.size();
        showDialog("正在查询订单");
        try {
            Map<String,String> params=new HashMap<String, String>();
            params.put("userId", LoginUtil.getCidForString(this));
            params.put("page",String.valueOf(page));
            MyHttpUtil.post(currActivity,URLConfig.URL_ORDERS_LIST,params,new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String data) {
                    smartRefreshLayout.finishLoadMore();
                    // An empty response body skips parsing and leaves page unchanged, but the
                    // dialog is still closed below.
                    if(!StringUtil.isEmpty(data)){
                        JSONUtil.Result r= JSONUtil.getResult(data);
                        if(r.success){
                            JSONArray array=JSON.parseArray(r.data);
                            if(array!=null&&array.size()>0){
                                list.addAll(JSONUtil.getOrders(array));
                                notifyAdapter();
                            }else{
                                // An empty or missing array ends paging: the footer stops offering
                                // load-more.
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            // Run after appending, so the empty image shows only when no orders
                            // were received at all.
                            if(list.isEmpty()){
                                showEmpty();
                            }
                            // A first page with fewer than 20 orders is treated as the last one.
                            // For example, 12 orders on page 1 turn load-more off, even though
                            // that page was not empty.
                            if(page==1&&list.size()<20){
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                        // Incremented for any non-empty response, including one where r.success is
                        // false, so the next load-more asks for the following page. For example,
                        // page 1 becoming 2.
                        page++;
                    }
                    closeDialog();
                }
                @Override
                public void fail(String error) {
                    smartRefreshLayout.finishLoadMore();
                    // A failed request shows the empty image only if no orders are loaded yet, and
                    // load-more stays enabled.
                    showEmpty();
                    closeDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the image whenever the list has rows, so a later successful page clears an earlier
     * empty state.
     */
    public void showEmpty(){
        if(list!=null&&list.isEmpty()){
            empty.setVisibility(View.VISIBLE);
        }else{
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from page 1. The adapter is told the list was cleared
        // before the request, so it never binds stale positions. Load-more is re-enabled because
        // the previous pass may have switched it off.
        page=1;
        list.clear();
        ordersListAdapter.notifyDataSetChanged();
        smartRefreshLayout.setEnableLoadMore(true);
        loadData();
    }

    public void registerEvent(){
        // Each of the five pay-result listeners reacts the same way, whatever the success flag or
        // order: reset to page 1, clear the list and reload. Because startPosition then becomes 0,
        // a successful reload rebinds the whole adapter.
        EventUtil.getInstance().setPayResultEvent(new EventUtil.PayResultEvent() {
            @Override
            public void result(boolean success,Orders o) {
                page=1;
                list.clear();
                loadData();
            }
        });

        EventUtil.getInstance().setSignPayResultEvent(new EventUtil.SignPayResultEvent() {
            @Override
            public void result(boolean success,Orders o) {
                page=1;
                list.clear();
                loadData();
            }
        });

        EventUtil.getInstance().setSignDesignPayResultEvent(new EventUtil.SignDesignPayResultEvent() {
            @Override
            public void result(boolean success,Orders o) {
                page=1;
                list.clear();
                loadData();
            }
        });

        EventUtil.getInstance().setGoldRewardPayResultEvent(new EventUtil.GoldRewardPayResultEvent() {
            @Override
            public void result(boolean success,Orders o) {
                page=1;
                list.clear();
                loadData();
            }
        });

        EventUtil.getInstance().setAdFreePayResultEvent(new EventUtil.AdFreePayResultEvent() {
            @Override
            public void result(boolean success, Orders o) {
                page=1;
                list.clear();
                loadData();
            }
        });
    }

    /**
     * Full refresh when the page started at position 0. Otherwise a ranged insert: for example, 20
     * rows growing to 35 gives notifyItemRangeInserted(20, 15).
     */
    private void notifyAdapter(){
        if(startPosition<=0){
            ordersListAdapter.notifyDataSetChanged();
        }else{
            ordersListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
}
