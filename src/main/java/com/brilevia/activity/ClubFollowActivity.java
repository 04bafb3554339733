/*
 * Pages through the follow list of the user given by the cid extra, titled with nikename plus
 * "的关注", with a nickname search box above it. loadData posts page, clientId and cid to
 * URL_FOLLOW_FOLLOW and appends the returned Follow rows to list, the same list the adapter draws.
 * currentPage and startPosition carry paging state between calls. Typing switches to queryFollow
 * on URL_FOLLOW_QUERY, which swaps in the matching rows; emptying the box restores paged loading
 * from page 1. An empty first page shows defaultLayout and hides the search box.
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

public class ClubFollowActivity extends BaseActivity {
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private ClubFollowConsumerAdapter clubFollowFansAdapter;
    /**
     * currentPage starts at 1 and only grows after a page that returned rows; startPosition is
     * where the most recently added rows begin.
     */
    private int currentPage = 1, startPosition;
    /**
     * Shared by reference with ClubFollowConsumerAdapter, so every change here must be followed by
     * a notify call.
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
        // Without a cid extra the value 0 is sent as the cid parameter.
        this.cid = getIntent().getLongExtra("cid", 0);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("nikename"))) {
            club_follow_title_nikename.setText(getIntent().getStringExtra("nikename") + "的关注");
        }
        club_follow_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text resets to page 1 and stops load-more, because search results
                // replace the list in one response.
                if (s.length() > 0) {
                    club_follow_query_remove.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    smartRefreshLayout.setEnableLoadMore(false);
                    queryFollow(s.toString());
                } else {
                    club_follow_query_remove.setVisibility(View.GONE);
                    currentPage = 1;
                    smartRefreshLayout.setEnableLoadMore(true);
                    // Emptying the list first gives loadData a startPosition of 0, so the reloaded
                    // first page triggers a full redraw.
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
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(clubFollowFansAdapter);


        // Refresh by pulling down is disabled; data arrives only on open and through the load-more
        // footer.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
                // The footer is closed in the callback, once the data has arrived.
            }
        });
        loadData();
    }

    public void loadData() {
        showDialog("加载中");
        // Captured before posting; with 15 rows listed and 5 returned, notifyAdapter calls
        // notifyItemRangeInserted(15, 5).
        startPosition = list.size();
        Map<String, String> param = new HashMap<>();
        param.put("page", StringUtil.getValue(currentPage));
        param.put("clientId", LoginUtil.getCidForString(this));
        param.put("cid", StringUtil.getValue(cid));
        MyHttpUtil.post(this, URLConfig.URL_FOLLOW_FOLLOW, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                // Runs before the result is checked, so the spinner and dialog stop even on an
                // unsuccessful result.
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
                        // The new end becomes the start point for the next inserted range.
                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            club_follow_query_layout.setVisibility(View.VISIBLE);
                            isDefault = false;
                        }
                        // Not advanced on an unsuccessful result, so the next load-more asks for
                        // the same page again.
                        currentPage++;
                    } else
                        smartRefreshLayout.setEnableLoadMore(false);
                }
                // Checked after every success callback; it fires when nothing has ever loaded,
                // including when r.success is false, and then shows the placeholder and turns
                // load-more off.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    club_follow_query_layout.setVisibility(View.GONE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                // Only the footer and dialog are closed; list and page number stay unchanged for a
                // retry.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter() {
        // A start of 0 means the list was empty before, so the whole data set is redrawn;
        // otherwise rows from startPosition to the end are inserted.
        if (startPosition <= 0) {
            clubFollowFansAdapter.notifyDataSetChanged();
        } else {
            clubFollowFansAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void queryFollow(String nikename) {
        Map<String, String> param = new HashMap<>();
        param.put("page", StringUtil.getValue(currentPage));
        param.put("clientId", LoginUtil.getCidForString(this));
        // page here is always 1, set by the text watcher just before this call.
        param.put("cid", StringUtil.getValue(cid));
        param.put("nikename", nikename);
        MyHttpUtil.post(this, URLConfig.URL_FOLLOW_QUERY, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                // The response is used only while the box still shows the query it was sent for,
                // so an older response that arrives late never overwrites newer results.
                if (r.success && nikename.equals(club_follow_query.getText().toString())) {
                    list.clear();
                    List<Follow> follows = JSONArray.parseArray(r.data, Follow.class);
                    // If parsing returns null the cleared list stays empty.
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
        // Setting empty text triggers the watcher, which re-enables load-more and reloads page 1.
        club_follow_query.setText("");
    }

    public void close(View view) {
        finish();
    }
}
