/*
 * Lists message backgrounds in a two-column grid and reloads them after a purchase. initListView
 * gives the shared list to the adapter, turns pull-to-refresh off and installs a load-more footer.
 * initData posts the cid, appends the returned backgrounds, notifies the adapter by range and
 * toggles the empty view. A returned intent with isBuy 1, as ClubMessageBgBuyActivity sets, clears
 * the list and loads it again.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.ClubMessageBgAdapter;
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMessageBgActivity extends BaseActivity{

    //加载更多
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    //返回
    @ViewInject(id = R.id.base_title_back, click = "back")
    private ImageView base_title_back;

    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;

    @ViewInject(id = R.id.praise_title)
    private TextView praise_title;

    /**
     * Page counter, incremented on each load-more and reset to 1 after a purchase.
     */
    private int currentPage = 1;
    /**
     * Index of the first row a pending response will add. It is set to the list size before each
     * request so notifyAdapter can announce only the new rows.
     */
    private int startPosition;

    //消息背景adapter
    private ClubMessageBgAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place with addAll and clear and
     * never replaced.
     */
    private List<ClubMessageBg> list;

    private MyGridLayoutManager myGridLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_message_bg);
        init();
        initListView();
        initData();
    }

    public void init(){

    }

    public void initListView(){
        list = new ArrayList<>();

        myGridLayoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(myGridLayoutManager);
        //列表间距
        RecyclerViewWelcomeFontSpace spacesItemDecoration = new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 0), UIUtils.dp2px(this, 3));
        recyclerView.addItemDecoration(spacesItemDecoration);
        adapter = new ClubMessageBgAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // With pull-to-refresh off, only the footer's load-more can start another request.
        smartRefreshLayout.setEnableRefresh(false);

        BallPulseFooter footer = new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color));
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(footer);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
                initData();
                // The footer is finished in the response callback, so it stops once new data
                // arrives.
            }
        });
    }

    /**
     * 加载数据
     */
    public void initData(){
        // Recorded before the request: with 6 items shown and 4 returned, notifyAdapter reports 4
        // items inserted at position 6.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_MESSAGE_BG_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result r = JSONUtil.getResult(result);
                if (r.success){
                    // A null parse result leaves the list unchanged, but the adapter is still
                    // notified and the empty view updated.
                    List<ClubMessageBg> bgs = JSONArray.parseArray(r.data, ClubMessageBg.class);
                    if (bgs != null) {
                        list.addAll(bgs);
                    }

                    notifyAdapter();
                    startPosition = list.size();

                    // Every successful response turns load-more off, so after the first page the
                    // footer no longer starts requests.
                    smartRefreshLayout.setEnableLoadMore(false);

                    if (list.isEmpty()){
                        view_empty_layout.setVisibility(View.VISIBLE);
                    }else{
                        view_empty_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String error) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * A start of 0, on the first load or after clearing, uses notifyDataSetChanged. Otherwise only
     * the appended range is announced, so existing cells are not rebound.
     */
    private void notifyAdapter(){
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void back(View view){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Only a non-null intent whose isBuy extra is 1 triggers the
        // reload, and any other result is ignored.
        if(data != null && data.getIntExtra("isBuy", 0) == 1){
            // The size is read before clear so notifyItemRangeRemoved gets the old count. After
            // the clear, initData records a start of 0, so the refill uses notifyDataSetChanged.
            int size = list.size();
            currentPage = 1;
            startPosition = 0;
            list.clear();
            adapter.notifyItemRangeRemoved(0, size);
            initData();
        }
    }
}
