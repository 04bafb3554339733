/*
 * Lists club messages for one consumer cid, with messageType sent as "hideState", fetched a page
 * at a time from the consumer-message endpoint. onCreateView binds the views. onViewCreated
 * registers two EventUtil listeners keyed by this fragment's hashCode and builds the list, the
 * adapter, the refresh header and the footer. Nothing loads until initData or a pull gesture calls
 * loadData, which appends each page with null placeholder rows mixed in; notifyAdapter then
 * reports the inserted range from startPosition. Events raised elsewhere update matching items in
 * place and redraw one row, and setMesageBg changes one item's background before passing it to
 * updateMessageBg.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseClubMyFragment;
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

public class MyMessageListFragment extends BaseClubMyFragment {

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    /**
     * One-based page sent as "page". It advances only on a non-empty page, so failures and empty
     * responses ask for the same page again.
     */
    private int currentPage = 1;

    private boolean isDefault = true;

    /**
     * Can hold null entries that loadData inserts as placeholders, which is why both event
     * listeners null-check each element.
     */
    private List<ClubMessage> list;
    /**
     * Size of list before the latest page was appended; notifyAdapter treats it as the start of
     * the inserted range.
     */
    private int startPosition;

    private View currentView;

    private ClubMessageListAdapter messageListAdapter;
    private boolean isCreate = false;
    /**
     * cid is sent as "cid" and messageType as "hideState" on every request.
     */
    private long cid;
    private int messageType;

    public MyMessageListFragment(){}
    /**
     * Both values also go into the arguments, so a fragment recreated through the no-argument
     * constructor gets them back in onCreateView.
     */
    public MyMessageListFragment(long cid,int messageType){
        this.cid=cid;
        this.messageType=messageType;
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        args.putInt("messageType", messageType);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            cid = getArguments().getLong("cid");
            messageType = getArguments().getInt("messageType");
        }
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners registered in init read the list field when an event fires, so they see
        // the list that initListView assigns afterwards.
        init();
        initListView();
    }

    /**
     * Runs loadData only on the first call for this instance.
     */
    public void initData() {
        if(!isCreate){
            loadData();
            isCreate=true;
        }
    }

    public void init() {
        list = new ArrayList<>();
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage clubMessage) {
                // Copies the good and reply counts and the checkGood and collect flags onto the
                // first item with the same id, then stops. If no id matches, position stays 0 and
                // row 0 is the one notified.
                int size=list.size();
                int position=0;
                for(int i=0;i<size;i++){
                    ClubMessage cm = list.get(i);
                    if(cm!=null&&clubMessage!=null&&cm.getId() == clubMessage.getId()){
                        cm.setGood(clubMessage.getGood());
                        cm.setReply(clubMessage.getReply());
                        cm.setCheckGood(clubMessage.isCheckGood());
                        cm.setCollect(clubMessage.isCollect());
                        position = i;
                        break;
                    }
                }
                messageListAdapter.notifyItemChanged(position);
            }
        }, hashCode());
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow,long cid) {
                // There is no break, so every message whose cid matches gets the new follow flag,
                // and position ends at the last match; with matches at rows 2 and 7, both change
                // and row 7 is notified.
                int size=list.size();
                int position=0;
                for(int i=0;i<size;i++){
                    ClubMessage cm = list.get(i);
                    if(cm!=null&&cm.getCid() == cid){
                        cm.setFollow(isFollow);
                        position = i;
                    }
                }
                messageListAdapter.notifyItemChanged(position);
            }
        }, hashCode());
    }

    public void initListView() {
        list = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));

        // The adapter is built over the list object just assigned above.
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list,true,false,true,false,true,false,null);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every change of scroll state, whether dragging, settling or idle, tells the
                // adapter to close its toolbar.
                messageListAdapter.closeToolbar();
            }
        });

        BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getActivity());
        bezierCircleHeader.setPrimaryColors(getResources().getColor(R.color.club_bg),getResources().getColor(R.color.page_title_bg_color));
        bezierCircleHeader.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
        smartRefreshLayout.setRefreshHeader(bezierCircleHeader);

        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color));
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(ballPulseFooter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Turns load-more back on, since an empty page or an empty first load turns it
                // off.
                smartRefreshLayout.setEnableLoadMore(true);
                startPosition = 0;
                int size = list.size();
                list.clear();
                // The removal is reported with the old size before loadData, so the adapter's
                // count matches the emptied list.
                messageListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                refreshlayout.finishRefresh();//传入false表示刷新失败
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    //加载数据
    public void loadData() {
        // Recorded before the request, so on an empty list it is 0 and the first page is announced
        // with a full notifyDataSetChanged.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        // currentId is the logged-in user's cid from LoginUtil, while "cid" is the consumer whose
        // messages are listed; "type" is always "1".
        params.put("currentId", LoginUtil.getCidForString(getContext()));
        params.put("cid", StringUtil.getValue(cid));
        params.put("type", "1");
        params.put("hideState", String.valueOf(messageType));

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_BY_CONSUMER, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubMessage> pageList = JSONArray.parseArray(result.data, ClubMessage.class);
                    if (pageList != null && !pageList.isEmpty()) {

                        for(int i=0;i<pageList.size();i++){
                            list.add(pageList.get(i));
                            // Appends a placeholder after the items at page indexes 0 and 10. On
                            // an empty list the first item is skipped because the size is only 1:
                            // a 12-item first page gives 13 rows, with a null after the 11th item.
                            // On later pages a null also follows the page's first item.
                            if(i%10 == 0&&list.size()>1){
                                list.add(null);//插入空占位项
                            }
                        }
                        // The inserted range is measured on list, so it includes the placeholder
                        // rows.
                        notifyAdapter();

                        startPosition = list.size();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // Runs whether or not result.success was true: an empty first page clears stale
                // rows, shows the empty-state layout and turns off load-more.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String data) {
                // currentPage is left unchanged, so the next load-more asks for the same page
                // again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter(){
        // A start of 0 redraws all rows; otherwise only rows from startPosition to the end are
        // reported as inserted, e.g. 13 rows growing to 27 gives notifyItemRangeInserted(13, 14).
        if(startPosition<=0){
            messageListAdapter.notifyDataSetChanged();
        }else{
            messageListAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
    /**
     * position indexes list, and so counts placeholder rows in the same way the adapter does. The
     * URL is set on the item and its row is redrawn before the change goes to updateMessageBg.
     */
    public void setMesageBg(int position, ClubMessageBg clubMessageBg) {
        ClubMessage clubMessage=this.list.get(position);
        clubMessage.setBgUrl(clubMessageBg.getUrl());
        this.messageListAdapter.notifyItemChanged(position);
        updateMessageBg(clubMessage,clubMessageBg);
    }
}
