/*
 * Shows a paged list of replies for the user given by cid, fetched from one of two endpoints
 * picked by replyType. The two-argument constructor chooses the URL and saves cid, replyType and
 * url into the arguments, and onCreateView restores them when the fragment is recreated without
 * that constructor. onActivityCreated builds the list and adapter, initData loads page 1 once, and
 * load-more fetches later pages. Each response carries a server time, kept in the adapter's static
 * SYS_DATE, and a reply list appended to the shared list.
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
import com.alibaba.fastjson.JSONObject;
import com.brilevia.adapter.ClubMyReplyAdapter;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的帖子发表的评论集合
 */
public class MyReplyListFragment extends BaseFragment {

    /**
     * Shared by reference with clubMyReplyAdapter; loadData only appends parsed replies to it.
     */
    private List<ClubReply> list;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    private int currentPage = 1;

    private ClubMyReplyAdapter clubMyReplyAdapter;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;//默认数据显示

    private boolean isDefault = true;//是否为默认页面

    private boolean isCreate=false;

    private int startPosition;

    //用户Id
    private long cid;

    private int replyType;

    /**
     * Endpoint used by loadData; null if replyType matched neither ReplyType value.
     */
    private String url;

    /**
     * The framework recreates fragments through this constructor; onCreateView then reads cid,
     * replyType and url back from the arguments.
     */
    public MyReplyListFragment(){

    }

    public MyReplyListFragment(long cid,int replyType){
        this.cid=cid;
        this.replyType=replyType;
        // Both checks run; a replyType equal to neither REPLY nor CHAT leaves url null.
        if(ReplyType.REPLY.value==replyType){
            url= URLConfig.URL_CLUB_REPLY_BY_CID;
        }

        if(ReplyType.CHAT.value==replyType){
            url= URLConfig.URL_CLUB_CHAT_BY_CID;
        }

        // Saving the values in the arguments lets them outlive the framework recreating the
        // fragment through the no-argument constructor.
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        args.putInt("replyType", replyType);
        args.putString("url", url);
        setArguments(args);
    }

    private View currentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // url is null after the no-argument constructor (or when replyType matched nothing), so
        // the fields are refilled from the arguments before any load.
        if (url == null && getArguments() != null) {
            cid = getArguments().getLong("cid");
            replyType = getArguments().getInt("replyType");
            url = getArguments().getString("url");
        }
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has injected the views that initListView needs.
        init();
        initListView();
    }

    /**
     * 数据懒加载
     */
    public void initData() {
        // Loads page 1 only on the first call; needs the list and adapter set up in
        // onActivityCreated.
        if(!isCreate) {
            loadData();
            isCreate=true;
        }
    }

    public void init(){
        list = new ArrayList<>();

        /**
         * 设置回复的回调函数
         */
        EventUtil.getInstance().setReplyItemAdapterEvent(new EventUtil.ReplyItemAdapterEvent() {
            @Override
            public void click(ClubReply cr) {
                // Every reply with a matching id gets the new like count and like flag and is
                // redrawn; with no break, duplicates are all updated.
                for(int i=0;i<list.size();i++){
                    ClubReply clubReply=list.get(i);
                    if(clubReply.getId()==cr.getId()){
                        clubReply.setGood(cr.getGood());
                        clubReply.setCheckGood(cr.isCheckGood());
                        clubMyReplyAdapter.notifyItemChanged(i);
                    }
                }
            }
        },hashCode());


    }

    public void initListView(){
        // Replaces the list init made; the callback reads the field, so it sees this instance, the
        // one given to the adapter.
        list = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);//设置布局管理器
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));//添加分割线
        clubMyReplyAdapter = new ClubMyReplyAdapter(getActivity(), list,0,null);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//修复listview在刷新的时候会闪烁
        recyclerView.setAdapter(clubMyReplyAdapter);

        // Pull-down refresh is switched off and no header is set, so only the load-more footer is
        // used; the refresh listener below stays registered all the same.
        smartRefreshLayout.setEnableRefresh(false);

        /**
         * 设置刷新视图样式
         */
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and clears rows before reloading page 1; finishRefresh runs as
                // soon as the request is sent.
                currentPage = 1;
                startPosition = 0;
                int size = list.size();
                list.clear();
                clubMyReplyAdapter.notifyItemRangeRemoved(0, size);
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

    public void loadData(){

        startPosition = list.size();

        Map<String,String> param=new HashMap<>();
        param.put("page", StringUtil.getValue(currentPage));
        // currentId is the logged-in user, while cid is the user whose replies are listed.
        param.put("currentId", LoginUtil.getCidForString(getContext()));
        param.put("cid",StringUtil.getValue(cid));

        MyHttpUtil.post(getActivity(), url, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // The load-more footer is closed on every response.
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // The payload is an object holding sysTime, read as milliseconds for a Date,
                    // and the reply list; SYS_DATE is static, so every ClubMyReplyAdapter shares
                    // the latest server time.
                    JSONObject object = JSONObject.parseObject(result.data);
                    ClubMyReplyAdapter.SYS_DATE = new Date(object.getLong("sysTime"));

                    List<ClubReply> items = JSONArray.parseArray(object.getString("list"), ClubReply.class);

                    if (items != null && !items.isEmpty()) {

                        for (int i = 0; i < items.size(); i++) {
                            // Replies are appended as they arrive, with no extra placeholder rows.
                            list.add(items.get(i));
                        }

                        notifyAdapter();

                        startPosition = list.size();

                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    } else {
                        // An empty page ends paging by turning load-more off.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Page 1 still empty, from no items or an unsuccessful result: full adapter
                // refresh, empty-state layout shown, load-more off.
                if (currentPage == 1) {
                    if (list.isEmpty()) {
                        notifyAdapter();
                        defaultLayout.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String data) {
                smartRefreshLayout.finishLoadMore();
                // A failure leaves the list and page number unchanged.
                closeDialog();
            }
        });
    }

    private void notifyAdapter(){
        // Example: 20 replies listed and the next page adds 10, so rows 20 to 29 are announced as
        // inserted; with startPosition 0 the whole list is redrawn.
        if(startPosition<=0){
            clubMyReplyAdapter.notifyDataSetChanged();
        }else{
            clubMyReplyAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
}
