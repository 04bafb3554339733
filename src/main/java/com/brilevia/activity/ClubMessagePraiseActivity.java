/*
 * Lists, page by page, the rows the server returns from URL_MESSAGE_PRAISE_LIST for one mid, shown
 * through PraiseListAdapter. onCreate reads mid, sets up the list and footer, then loads page 1.
 * Each load-more raises currentPage and calls initData again. A good response is appended to the
 * shared list, and only the new range is reported to the adapter. A failed request moves the page
 * counter back, so the next pull asks for the same page again. Pull-to-refresh stays disabled.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.PraiseListAdapter;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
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

/**
 * 点赞用户列表
 */
public class ClubMessagePraiseActivity extends BaseActivity {

    /**
     * The click attribute routes taps on the title back icon to back(View).
     */
    @ViewInject(click = "back",id = R.id.base_title_back)
    private ImageView base_title_back;
    @ViewInject(id = R.id.base_title_name)
    private TextView base_title_name;
    @ViewInject(id = R.id.base_title_num)
    private TextView base_title_num;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    private MyLinearLayoutManager linearLayoutManager;
    private PraiseListAdapter adapter;
    /**
     * The adapter holds this same instance, so rows are only added or cleared in place, never
     * swapped for a new list.
     */
    private List<Map<String, Object>> list;
    /**
     * Page sent with each request; it starts at 1, goes up before each load-more and drops back
     * when that request fails.
     */
    private int currentPage = 1;
    // 刷新开始
    private int startPosition;

    private long mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_list);
        init();
        initListView();
        initData();
    }

	/*-----------------------------业务相关-------------------------------*/

    public void init(){
        // Falls back to 0 when no "mid" extra was passed; it is sent unchanged with every page
        // request.
        mid = getIntent().getLongExtra("mid", 0);
    }

    public void initListView(){
        list = new ArrayList<>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(R.color.line_bg)));
        adapter = new PraiseListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // Only the load-more footer is active on this screen.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ++currentPage;
                initData();
            }
        });
    }

    /**
     * 从服务端获取数据
     */
    public void initData(){
        // Rows shown before this request. Example: with 20 rows, a page of 15 is reported as an
        // insert of 15 rows starting at position 20.
        startPosition = list.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("mid", StringUtil.getValue(mid));
        map.put("page", StringUtil.getValue(currentPage));
        MyHttpUtil.post(this, URLConfig.URL_MESSAGE_PRAISE_LIST, map, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String json) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if(result.success){
                    List<Map<String, Object>> newList = JSONUtil.getListForMap(result.data);
                    if(newList != null && !newList.isEmpty()){
                        // Only page 1 clears the list, so a first page always replaces earlier
                        // rows.
                        if(currentPage == 1){
                            list.clear();
                        }
                        list.addAll(newList);
                        notifyAdapter();
                        startPosition = list.size();
                    }else{
                        // A null or empty page means the end was reached, so load-more is switched
                        // off.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // The empty view is rechecked after each successful response, so it shows
                    // whenever page 1 brings nothing.
                    if(list.isEmpty()){
                        view_empty_layout.setVisibility(View.VISIBLE);
                    }else{
                        view_empty_layout.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void fail(String json) {
                smartRefreshLayout.finishLoadMore();
                // Page 1 is never rolled below 1; for later pages the counter drops, so the next
                // load-more requests the failed page again.
                if(currentPage > 1){
                    --currentPage;
                }
            }
        });
    }

    /**
     * 提示适配器更改结果
     */
    private void notifyAdapter() {
        // With no earlier rows, a full redraw is used instead of a range insert from 0.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void back(View v) {
        finish();
    }

}
