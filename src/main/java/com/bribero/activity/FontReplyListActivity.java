/*
 * Shows the replies on one font in a full-width window docked to the bottom of the screen. Replies
 * are paged from URL_CLUB_REPLY_FONT_LIST by font id, page, cid and an order type of hot or
 * newest. loadData appends each page to list and reports only the new range through startPosition.
 * currentPage moves on only when a page brings rows, and an empty page turns load-more off.
 * Switching the order tab clears everything and starts again from page 1, while like and delete
 * events from EventUtil patch rows in place.
 */
package com.bribero.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.adapter.ClubViewReplyAdapter;
import com.brilevia.bean.ClubReply;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class FontReplyListActivity extends BaseActivity {

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    // 页数
    private int currentPage = 1;
    // 数据
    private List<Object> list;
    private ClubViewReplyAdapter replyAdapter;
    private int startPosition;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    /**
     * Default font id, used when the launching intent has no non-empty fontId extra.
     */
    private String fontId = "148247";
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_reply_list);
        // Width is set to the full screen width in pixels and height to fit the content, and the
        // gravity pins the window to the bottom edge.
        this.getWindow().setLayout(UIUtils.getScreenWidthInPx(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // init must come first because it sets fontId, which the first loadData at the end of
        // initListView sends.
        init();
        initListView();

    }

    @ViewInject(click = "close", id = R.id.view_reply_close)
    private ImageView view_reply_close;

    @ViewInject(click = "replyHotQuery", id = R.id.view_reply_query_hot)
    private TextView view_reply_query_hot;

    @ViewInject(click = "replyTimeQuery", id = R.id.view_reply_query_time)
    private TextView view_reply_query_time;

    // 回复内容的查询类型 1.热帖 2.最新
    private int replyQueryOrder = 1;

    public void init() {
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("fontId"))) {
            fontId = getIntent().getStringExtra("fontId");
        }

        // Registered under this activity's hashCode. Every row whose id matches the event reply's
        // id takes its good count and like flag, and only those rows are rebound.
        EventUtil.getInstance().setReplyItemAdapterEvent(new EventUtil.ReplyItemAdapterEvent() {
            @Override
            public void click(ClubReply r) {
                // 同步对应回复的点赞状态
                for (int i = 0; i < list.size(); i++) {
                    ClubReply item = (ClubReply) list.get(i);
                    if (item.getId() == r.getId()) {
                        item.setGood(r.getGood());
                        item.setCheckGood(r.isCheckGood());
                        replyAdapter.notifyItemChanged(i);
                    }
                }
            }
        }, hashCode());

        EventUtil.getInstance().setReplyDeleteEvent(new EventUtil.ReplyDeleteEvent() {
            @Override
            public void delete(ClubReply r, int index) {
                // Negative indexes are ignored. A non-negative one is taken as a position in this
                // list and removed directly.
                if (index >= 0) {
                    list.remove(index);// 直接移除List
                    replyAdapter.notifyItemRemoved(index);// 更新管家
                    replyAdapter.notifyItemRangeChanged(index, list.size() - index);// 更新管家，通知刷新其后的位置
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void initListView() {
        list = new ArrayList<Object>();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(currActivity);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE,
                getResources().getColor(R.color.main_gary_bg)));

        replyAdapter = new ClubViewReplyAdapter(currActivity, list, 0L, null);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(replyAdapter);

        // 关闭下拉刷新
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));

        // 刷新与加载
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears and restarts like reloadReplyData, but leaves load-more as it was and
                // finishes the refresh spinner at once instead of waiting for the response.
                currentPage = 1;
                startPosition = 0;

                // size is read before clear(), otherwise the removal would report zero rows.
                int size = list.size();
                list.clear();
                replyAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        startPosition = list.size();
        Map<String, String> params = new HashMap<String, String>();
        params.put("fid", fontId);
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("orderType", StringUtil.getValue(replyQueryOrder));

        MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_REPLY_FONT_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String res) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(res);
                if (result.success) {
                    JSONObject json = JSONObject.parseObject(result.data);
                    // The server's sysTime goes into a static field of the adapter, so every
                    // ClubViewReplyAdapter instance shares the latest value.
                    ClubViewReplyAdapter.SYS_DATE = new Date(json.getLong("sysTime"));
                    List<ClubReply> l = JSONArray.parseArray(json.getString("list"), ClubReply.class);
                    // An empty or missing page leaves currentPage unchanged and disables
                    // load-more.
                    if (l == null || l.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for (int i = 0; i < l.size(); i++) {
                            list.add(l.get(i));
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                        }

                        // The page moves on only after rows arrive: page 1 with 20 rows sets
                        // currentPage to 2. A failed or empty request leaves it unchanged, so the
                        // same page is asked for again.
                        currentPage++;
                    }
                }

                // currentPage is still 1 only if no page has brought rows since the last reset.
                // With an empty list, the adapter is fully refreshed, the default layout is shown
                // and load-more is turned off.
                if (currentPage == 1) {
                    if (list.isEmpty()) {
                        notifyAdapter();
                        defaultLayout.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String s) {
                // currentPage is not touched, so the next load-more asks for the same page again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }


    public void reloadReplyData() {
        currentPage = 1;
        startPosition = 0;

        int size = list.size();
        list.clear();
        replyAdapter.notifyItemRangeRemoved(0, size);
        // Load-more is turned back on because an earlier empty page may have disabled it.
        smartRefreshLayout.setEnableLoadMore(true);

        loadData();
    }

    // 回复查询 点击最热
    public void replyHotQuery(View view) {
        // Tapping the active tab does nothing. Otherwise the chosen tab gets text38 at 15sp, the
        // other gets text98 at 14sp, and the list reloads in the new order.
        if (replyQueryOrder == 1) {
            return;
        }
        view_reply_query_hot.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, view_reply_query_hot);
        view_reply_query_time.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, view_reply_query_time);

        replyQueryOrder = 1;
        reloadReplyData();
    }

    // 回复查询 点击最新
    public void replyTimeQuery(View view) {
        // Mirror of replyHotQuery for order type 2.
        if (replyQueryOrder == 2) {
            return;
        }
        view_reply_query_hot.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, view_reply_query_hot);
        view_reply_query_time.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, view_reply_query_time);

        replyQueryOrder = 2;
        reloadReplyData();
    }


    public void close(View view) {
        finish();
    }

    private void notifyAdapter() {
        // A startPosition of 0 means the list was empty before this page, so the whole adapter is
        // refreshed.
        if (startPosition <= 0) {
            replyAdapter.notifyDataSetChanged();
        } else {
            // With 10 rows before and 20 after, 10 insertions are reported starting at position
            // 10.
            replyAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }

    }
}
