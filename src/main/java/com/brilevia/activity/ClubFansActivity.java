/*
 * Lists the fans of the user given by the cid extra, a page at a time, with a nickname search box
 * above the list. loadData requests pages from URL_FOLLOW_FANS and appends them to list, which the
 * adapter shares, while currentPage and startPosition track the next page and where new rows
 * begin. Typing in the box switches to queryFollow, which replaces list with matches; clearing the
 * box resets paging and reloads from page 1. When the first page comes back empty, a placeholder
 * layout replaces the search box.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubFollowConsumerAdapter;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Follow;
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

public class ClubFansActivity extends BaseActivity {
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private ClubFollowConsumerAdapter clubFollowFansAdapter;
    /**
     * currentPage is the next page to request, starting at 1 and advanced only after a page
     * returns rows; startPosition is the list size before the latest rows were added.
     */
    private int currentPage = 1, startPosition;
    /**
     * Created in initListView and shared with the adapter, so it is cleared and filled in place,
     * never replaced.
     */
    private List<Follow> list;
    private long cid;
    @ViewInject(id = R.id.club_follow_title_nikename)
    private TextView club_follow_title_nikename;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    @ViewInject(id = R.id.club_follow_query)
    private EditText club_follow_query;
    @ViewInject(click = "clearFollowInput", id = R.id.club_follow_query_remove)
    private ImageView club_follow_query_remove;
    @ViewInject(id = R.id.club_follow_query_layout)
    private RelativeLayout club_follow_query_layout;
    private boolean isDefault = true;
    @ViewInject(click = "close", id = R.id.base_title_back)
    private ImageView base_title_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_follow);
        init();
        initListView();
    }

    public void init() {
        // A missing cid becomes 0 and is sent as focusId in every request.
        this.cid = getIntent().getLongExtra("cid", 0);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("nikename"))) {
            club_follow_title_nikename.setText(getIntent().getStringExtra("nikename") + "的粉丝");
        }
        club_follow_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves text restarts at page 1 and disables load-more, because
                // queryFollow replaces the whole list rather than appending pages.
                if (s.length() > 0) {
                    club_follow_query_remove.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    smartRefreshLayout.setEnableLoadMore(false);
                    queryFollow(s.toString());
                } else {
                    club_follow_query_remove.setVisibility(View.GONE);
                    currentPage = 1;
                    smartRefreshLayout.setEnableLoadMore(true);
                    // Clearing before loadData makes startPosition 0, so notifyAdapter redraws the
                    // whole list instead of inserting after stale search results.
                    list.clear();
                    clubFollowFansAdapter.notifyDataSetChanged();
                    loadData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_gary_bg)));

        clubFollowFansAdapter = new ClubFollowConsumerAdapter(this, list);
        (((SimpleItemAnimator) recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(clubFollowFansAdapter);


        // Pull-to-refresh is off; only the load-more footer fetches further pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
                // The footer is closed when the response arrives.
            }
        });
        loadData();
    }

    public void loadData() {
        showDialog("加载中");
        // Recorded before the request so notifyAdapter knows where new rows start; with 20 rows
        // shown, a page of 10 gives notifyItemRangeInserted(20, 10).
        startPosition = list.size();
        Map<String, String> param = new HashMap<>();
        param.put("clientId", LoginUtil.getCidForString(this));
        param.put("focusId", StringUtil.getValue(cid));
        param.put("page", StringUtil.getValue(currentPage));
        MyHttpUtil.post(this, URLConfig.URL_FOLLOW_FANS, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                // Footer and dialog are closed first, whatever the response holds.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
                JSONUtil.Result r = JSONUtil.getResult(result);
                if (r.success) {
                    List<Follow> follows = JSONArray.parseArray(r.data, Follow.class);
                    if (follows != null && !follows.isEmpty()) {
                        for (int i = 0; i < follows.size(); i++) {
                            list.add(follows.get(i));
                        }
                        notifyAdapter();
                        // Moves the insert point to the new end, so a later notify counts only
                        // rows added after this page.
                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            club_follow_query_layout.setVisibility(View.VISIBLE);
                            isDefault = false;
                        }
                        // Advanced only when rows arrive, so an unsuccessful response leaves the
                        // same page to be requested again.
                        currentPage++;
                    } else
                        smartRefreshLayout.setEnableLoadMore(false);
                }
                // Also reached when r.success is false: if no rows have ever loaded, the
                // placeholder replaces the search box and load-more is turned off.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    club_follow_query_layout.setVisibility(View.GONE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                // A network failure leaves list, currentPage and load-more as they were, so the
                // footer can retry the same page.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter() {
        // Zero means rows went into an empty list, so a full redraw is used; otherwise only the
        // range from startPosition to the end is announced.
        if (startPosition <= 0) {
            clubFollowFansAdapter.notifyDataSetChanged();
        } else {
            clubFollowFansAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void queryFollow(String nikename) {
        Map<String, String> param = new HashMap<>();
        param.put("clientId", LoginUtil.getCidForString(this));
        param.put("focusId", StringUtil.getValue(cid));
        // currentPage is 1 here because the text watcher resets it just before calling.
        param.put("page", StringUtil.getValue(currentPage));
        param.put("nikename", nikename);
        MyHttpUtil.post(this, URLConfig.URL_FANS_QUERY, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                // Results apply only if the box still holds this query, so a slow response for
                // "ab" arriving after the user typed "abc" is dropped.
                if (r.success && nikename.equals(club_follow_query.getText().toString())) {
                    list.clear();
                    List<Follow> follows = JSONArray.parseArray(r.data, Follow.class);
                    // A null parse result leaves the list empty, showing no matches.
                    if (follows != null)
                        list.addAll(follows);
                    clubFollowFansAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    public void clearFollowInput(View view) {
        list.clear();
        clubFollowFansAdapter.notifyDataSetChanged();
        // setText fires the text watcher with empty text, which resets paging and reloads the full
        // list through loadData.
        club_follow_query.setText("");
    }

    public void close(View view) {
        finish();
    }
}
