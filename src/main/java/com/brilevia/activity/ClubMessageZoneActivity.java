/*
 * Shows the ClubMessage rows of one zone, sorted by heat or by time, with ad slots placed among
 * them. onCreate reads the zone and registers two EventUtil listeners that patch rows in place
 * when good, collect or follow state changes elsewhere. It then sets up the list and loads page 1.
 * loadData appends each page to a shared List<Object> and advances currentPage only when a page
 * brings rows. The two sort tabs change orderType and go through reloadMessageData, which empties
 * everything and starts again from page 1.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubMessageType;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.header.BezierCircleHeader;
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
 * 朋友圈热门与最新列表界面
 */
public class ClubMessageZoneActivity extends BaseActivity {

    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;
    @ViewInject(id = R.id.message_zone_title)
    private TextView message_zone_title;
    @ViewInject(click = "hotQueryClick", id = R.id.zone_query_hot)
    private TextView zone_query_hot;
    @ViewInject(click = "timeQueryClick", id = R.id.zone_query_time)
    private TextView zone_query_time;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private ClubMessageListAdapter messageListAdapter;
    /**
     * Typed Object because the ad helper receives this same list; the event handlers therefore
     * check each entry with instanceof ClubMessage before using it.
     */
    private List<Object> list;
    /**
     * Next page to request. It moves forward only after a non-empty page arrives, so a failed or
     * empty request asks for the same page again.
     */
    private int currentPage = 1;
    // 刷新开始
    private int startPosition;
    private JSONUtil jsonUtil;

    private int mainIndex;

    /**
     * Stays an empty ClubMessageType when no "type" extra is passed; getName and getId are called
     * on it either way.
     */
    private ClubMessageType type = new ClubMessageType(); //进入的朋友圈

    private int orderType = 1; //排序类型 1：热门，2：最新


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_zone_list);
        init();
        initListView();
        loadData();
    }

    /*---------------------------------业务相关------------------------------------*/

    public void init(){
        if(getIntent().hasExtra("type")){
            type = (ClubMessageType) getIntent().getSerializableExtra("type");
        }
        message_zone_title.setText(type.getName());

        //点击好评收藏状态更新回调
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage item) {
                // If no row matches, position stays 0 and row 0 is redrawn.
                int position = 0;
                for(int i = 0, m = list.size(); i < m; i++){
                    if(list.get(i) != null && list.get(i) instanceof ClubMessage){
                        ClubMessage msg = (ClubMessage) list.get(i);
                        if(msg != null && item != null && msg.getId() == item.getId()){
                            msg.setGood(item.getGood()); //更改好评次数
                            msg.setReply(item.getReply()); //更改评论次数
                            msg.setCheckGood(item.isCheckGood()); //好评状态
                            msg.setCollect(item.isCollect()); //收藏状态
                            position = i;
                            break;
                        }
                    }
                }
                messageListAdapter.notifyItemChanged(position);
            }
        }, this.hashCode());

        //关注相关
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean follow, long cid) {
                //更新主页列表关注状态
                List<Integer> change = new ArrayList<>();
                for(int i = 0, m = list.size(); i < m; i++){
                    if(list.get(i) != null && list.get(i) instanceof ClubMessage){
                        ClubMessage clubMessage = (ClubMessage) list.get(i);
                        if(clubMessage != null && clubMessage.getCid() == cid){
                            clubMessage.setFollow(follow);
                            change.add(i);
                        }
                    }
                }
                for(int i = 0, m = change.size(); i < m; i++){
                    messageListAdapter.notifyItemChanged(change.get(i));
                }
            }
        }, this.hashCode());
    }

    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
                WindowUtil.getWidthScaleValue(this, 10), getResources().getColor(R.color.main_gary_bg)));
        messageListAdapter = new ClubMessageListAdapter(this, list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);
        // Keeps up to 90 off-screen row views before they go back to the shared pool, so scrolling
        // back to them needs no rebind.
        recyclerView.setItemViewCacheSize(90);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, closes an open row
                // toolbar.
                messageListAdapter.closeToolbar();//关闭恢复状态
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        BezierCircleHeader header = new BezierCircleHeader(this);
        header.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        header.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        // The header is configured, but pulling down does nothing; only the load-more footer is
        // active.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    public void loadData() {
        // Rows already shown. notifyAdapter reports everything after this as inserted, or redraws
        // the whole list when it is 0, as after reloadMessageData.
        startPosition = list.size();
        Map<String, String> map = new HashMap<>();
        map.put("page", StringUtil.getValue(currentPage));
        map.put("zone", StringUtil.getValue(type.getId()));
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("orderType", StringUtil.getValue(orderType));
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_ZONE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if(result.success){
                    List<ClubMessage> newList = JSONArray.parseArray(result.data, ClubMessage.class);
                    if(newList != null && !newList.isEmpty()){
                        for(int i = 0; i < newList.size(); i++){
                            list.add(newList.get(i));
                            ++mainIndex;
                            // i counts within this page, so a page of 10 messages gets ad slots
                            // after its 4th and 8th. An ad is only requested when AdManager allows
                            // it for this location.
                            if((i + 1) % 4 == 0 && list.size() > 1){ //每四个消息后插入广告
                                if(AdManager.isShow(currActivity, AdLocation.AD_ADMOB_CLUB_LIST)){
                                    AdInfoViewBiddingUtil biddingUtil = new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_CLUB_LIST);
                                    biddingUtil.listLoadAd(ClubMessageZoneActivity.this.list, UIUtils.getScreenWidthInPx(currActivity));
                                }
                                ++mainIndex;
                            }
                        }
                        notifyAdapter();
                        // The placeholder is hidden once page 1 arrives with rows.
                        if(currentPage == 1){
                            defaultLayout.setVisibility(View.GONE);
                        }
                        // Advancing here, and not in the load-more listener, means the same page
                        // is asked for again after a fail or an unsuccessful result.
                        ++currentPage;
                    }else{
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // currentPage is still 1 only if no page has brought rows yet, whether the server
                // reported failure or sent an empty page. The placeholder then shows and load-more
                // stays off.
                if(currentPage == 1 && list.isEmpty()){
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String json) {
                smartRefreshLayout.finishLoadMore();
                // The page number is left as is, so the next load-more retries the same page.
                closeDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open row toolbar when the screen goes to the background.
        messageListAdapter.closeToolbar();//关闭恢复状态
    }


    /**
     * 提示适配器更改结果
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void timeQueryClick(View v) {
        // Tapping the tab that is already active does nothing, so the list is not reloaded for the
        // same order.
        if(orderType == 2){
            return;
        }
        // The inactive tab gets text98 at 14sp and the active one text38 at 15sp; hotQueryClick
        // does the mirror image.
        zone_query_hot.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, zone_query_hot);
        zone_query_time.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, zone_query_time);
        orderType = 2;
        reloadMessageData();
    }

    public void hotQueryClick(View v) {
        if(orderType == 1){
            return;
        }
        zone_query_time.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14, zone_query_time);
        zone_query_hot.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, zone_query_hot);
        orderType = 1;
        reloadMessageData();
    }

    /**
     * Order matters. Clearing and notifying first leaves the adapter with no stale rows, and
     * load-more is switched back on in case the previous order had reached its end. loadData then
     * sees startPosition 0 and does a full redraw.
     */
    public void reloadMessageData(){
        currentPage = 1;
        list.clear();
        messageListAdapter.notifyDataSetChanged();
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView.scrollToPosition(0);
        loadData();
    }

    public void back(View v){
        finish();
    }
}
