/*
 * Shows a paged, pull-to-refresh list of posts fetched from the club "good" endpoint for the
 * logged-in user, with an empty-state layout when page 1 has nothing. onViewCreated builds the
 * list, adapter and refresh controls, initData then triggers the first loadData once, and later
 * pages come from load-more. Each loadData posts the current page number, appends the parsed posts
 * to the list the adapter shares, and notifies only the appended range through startPosition. Two
 * EventUtil callbacks patch posts already listed when another screen changes likes, replies,
 * collection or follow state.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPraiseMessageListFragment extends BaseFragment {

    /**
     * Shared by reference with the adapter and read by both EventUtil callbacks; loadData can
     * insert null entries, so code walking it checks for null.
     */
    private List<ClubMessage> list;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Next page to request; starts at 1, goes up only after a page returns items, and
     * pull-to-refresh puts it back to 1.
     */
    private int currentPage = 1;

    private ClubMessageListAdapter messageListAdapter;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;//默认数据显示

    private boolean isDefault = true;//是否为默认页面

    private boolean isCreate=false;

    /**
     * Index in list where the current page's rows begin; notifyAdapter uses it to pick a full
     * refresh (0) or a range insert.
     */
    private int startPosition;

    private long cid;

    private View currentView;

    private int messageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Fills the @ViewInject fields from the inflated view; recyclerView, smartRefreshLayout
        // and defaultLayout stay null until this runs.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initListView();
    }

    /**
     * 查询我点赞的贴子
     */
    public void initData() {
        // Only the first call loads; it must come after onViewCreated because loadData reads the
        // list and adapter built there.
        if(!isCreate) {
            loadData();
            isCreate=true;
        }
    }

    public void init(){
        // The callbacks below read the list field when they fire, so they see the list
        // initListView assigns right after this.
        list = new ArrayList<>();

        /**
         * 设置帖子条目变化的回调函数
         */
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage clubMessage) {
                // If no post matches, position stays 0 and row 0 is still re-bound.
                int position = 0;
                for (int i = 0; i < list.size(); i++) {
                    ClubMessage cm = list.get(i);
                    if (cm != null && clubMessage != null) {
                        if (cm.getId() == clubMessage.getId()) {
                            position = i;
                            cm.setGood(clubMessage.getGood());
                            cm.setReply(clubMessage.getReply());
                            cm.setCheckGood(clubMessage.isCheckGood());
                            cm.setCollect(clubMessage.isCollect());
                            break;
                        }
                    }
                }
                messageListAdapter.notifyItemChanged(position);
            }
        },hashCode());

        /**
         * 当点击关注后修改对应的值
         */
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long cid) {
                // There is no break, because one author can have several posts in the list. Every
                // one of them gets the new follow state and is redrawn.
                for (int i = 0; i < list.size(); i++) {
                    ClubMessage cm = list.get(i);
                    if (cm != null) {
                        // Matches on the author's cid, not on the post id.
                        if (cm.getCid() == cid) {
                            cm.setFollow(isFollow);
                            messageListAdapter.notifyItemChanged(i);
                        }
                    }

                }
            }
        },hashCode());

    }

    public void initListView(){
        // Replaces the list made in init; the adapter gets this instance, so list and adapter stay
        // in step.
        list = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);//设置布局管理器
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));//添加分割线
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//修复listview在刷新的时候会闪烁
        recyclerView.setAdapter(messageListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, asks the adapter to
                // close its toolbar.
                messageListAdapter.closeToolbar();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getActivity());
        bezierCircleHeader.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        bezierCircleHeader.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));

        /**
         * 设置刷新视图样式
         */
        smartRefreshLayout.setRefreshHeader(bezierCircleHeader);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and clears rows before reloading page 1; load-more is turned back
                // on because an earlier empty page may have turned it off. finishRefresh runs as
                // soon as the request is sent, not when the response arrives.
                currentPage = 1;
                startPosition = 0;
                refreshLayout.setEnableLoadMore(true);
                int size = list.size();
                list.clear();
                messageListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData(){

        // Recorded before the request so that, if items come back, notifyAdapter inserts from the
        // old end of the list.
        startPosition = list.size();

        Map<String,String> param=new HashMap<>();
        param.put("page", StringUtil.getValue(currentPage));
        param.put("cid", LoginUtil.getCidForString(getActivity()));

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_GOOD, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // The load-more footer is closed on every response, whether or not it carries
                // posts.
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    List<ClubMessage> items = JSONArray.parseArray(result.data, ClubMessage.class);

                    if(items!=null&&!items.isEmpty()){

                        for(int i=0;i<items.size();i++){
                            list.add(items.get(i));
                            // After each post whose index in the page is a multiple of 10, a null
                            // row is added unless the list holds only that post. Example: on page
                            // 1 index 0 leaves size 1, so no null; index 10 makes size 11 and a
                            // null follows. On later pages a null also follows index 0.
                            if(i%10==0&&list.size()>1){
                                list.add(null);
                            }
                        }

                        notifyAdapter();

                        startPosition=list.size();

                        // The first non-empty page hides the empty-state layout.
                        if(currentPage==1){
                            defaultLayout.setVisibility(View.GONE);
                            isDefault=false;
                        }
                        currentPage++;
                    }else{
                        // An empty page means no more data, so load-more is switched off.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Still on page 1 with nothing listed, whether the server sent no items or an
                // unsuccessful result: the list is empty, so notifyAdapter does a full refresh,
                // then the empty-state layout is shown and load-more turned off.
                if(currentPage==1){
                    if(list.isEmpty()){
                        notifyAdapter();
                        defaultLayout.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

            }

            @Override
            public void fail(String data) {
                smartRefreshLayout.finishLoadMore();
                // A failed request leaves the list, page number and empty-state layout as they
                // were.
                closeDialog();
            }
        });
    }

    private void notifyAdapter(){
        // Example: 22 rows listed, a page of 10 posts adds 10 rows plus one null, giving 33, so 11
        // rows are announced as inserted from 22.
        if(startPosition<=0){
            messageListAdapter.notifyDataSetChanged();
        }else{
            messageListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }


}
