/*
 * Shows a vertical feed of club messages paged from a server endpoint. Unless messageType is 1, it
 * also shows a horizontal strip of message types that opens a zone screen. The constructor picks
 * the endpoint from messageType; onActivityCreated then registers event listeners, builds the feed
 * and builds the type strip, and initData makes the first request once. Each loadData sends the
 * page, a cid, and a random start and step, appends the results to a shared list and notifies only
 * the inserted range. Listeners registered with EventUtil keep likes, collects, follow state and
 * new posts in that list in step with changes made elsewhere.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.activity.ClubMessageZoneActivity;
import com.brilevia.adapter.ClubMessageListAdapter;
import com.brilevia.adapter.ClubMessageMainTypeAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubMessageType;
import com.brilevia.plugin.SpaceItemDecoration;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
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
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMessageListFragment extends BaseFragment {

    private View currentView;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Rows of the feed, typed Object because entries other than ClubMessage can sit in it, so
     * every handler checks instanceof before casting.
     */
    private List<Object> list;
    /**
     * Next page number to request; it starts at 1 and advances only after a non-empty page.
     */
    private int currentPage = 1;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    private boolean isDefault = true;
    private boolean isCreate = false;
    private ClubMessageListAdapter messageListAdapter;


    private JSONUtil jsonUtil;

    private int messageType;

    /**
     * Counts the messages added plus one extra for each ad check point reached; it is reset to 0
     * on refresh.
     */
    private int mainIndex;

    @ViewInject(id = R.id.type_recyclerView)
    private RecyclerView type_recyclerView;
    private List<ClubMessageType> typeList;
    private ClubMessageMainTypeAdapter clubMessageMainTypeAdapter;


    /**
     * Random offset from 0 to 7, sent with every page request and drawn again on each refresh.
     */
    private int start;
    /**
     * Random value from 0 to 23, sent as step with every page request and drawn again on each
     * refresh.
     */
    private int step;
    private Random random = new Random();


    /**
     * Endpoint for page requests, chosen from messageType in the constructor and switched on
     * refresh for type 2.
     */
    private String url;


    /**
     * A messageType of 1 selects the follow endpoint and 2 selects the recommend endpoint; any
     * other value leaves url null.
     */
    public ClubMessageListFragment(int messageType) {
        this.messageType = messageType;

        switch (messageType) {

            case 1:
                //关注
                url = URLConfig.URL_CLUB_MESSAGE_FOLLOW;
                break;
            case 2:
                //推荐
                url = URLConfig.URL_CLUB_MESSAGE_RECOMMENT;
                break;
            default:

        }
    }

    /**
     * Leaves messageType at 0 and url at null.
     */
    public ClubMessageListFragment() {

    }

    /**
     * Index in list where the pending page's rows begin; a value of 0 makes notifyAdapter reload
     * everything.
     */
    private int startPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_main_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
        initType();


    }

    /**
     * When the page is hidden, the item toolbar is closed; the null check covers calls made before
     * initListView has created the adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (messageListAdapter != null)
                messageListAdapter.closeToolbar();
        }

    }

    /**
     * Starts the first load once per fragment instance, because isCreate blocks any repeat call.
     */
    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    public void init() {
        jsonUtil = new JSONUtil();
        list = new ArrayList<>();
        start = random.nextInt(8);
        step = random.nextInt(24);
        // This listener is registered with this fragment's hashCode as its key.
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage clubMessage) {
                //使点赞和收藏实时同步更新
                int size = list.size();
                // Finds the first ClubMessage with the same id and copies its like count, reply
                // count, liked flag and collected flag into it; if no row matches, pos stays 0 and
                // row 0 is rebound.
                int pos = 0;
                for(int i=0;i<size;i++){

                    if(list.get(i)==null||!(list.get(i) instanceof ClubMessage)){

                        continue;
                    }
                    ClubMessage tempMessage = (ClubMessage) list.get(i);
                    if(tempMessage==null||clubMessage==null
                            ||tempMessage.getId()!=clubMessage.getId()){

                        continue;
                    }

                    tempMessage.setGood(clubMessage.getGood());
                    tempMessage.setReply(clubMessage.getReply());
                    tempMessage.setCheckGood(clubMessage.isCheckGood());
                    tempMessage.setCollect(clubMessage.isCollect());
                    pos = i;
                    break;
                }

                messageListAdapter.notifyItemChanged(pos);

            }
        },this.hashCode());


        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long cid) {

                // Every row whose cid matches is updated, since several rows can share a cid, and
                // each changed position is then rebound.
                List<Integer> change = new ArrayList<>();
                int size = list.size();
                for(int i=0;i<size;i++){

                    if(list.get(i)==null||!(list.get(i) instanceof ClubMessage)){

                        continue;
                    }
                    ClubMessage tempMessage = (ClubMessage) list.get(i);
                    if(tempMessage==null||tempMessage.getCid()!=cid){

                        continue;
                    }

                    tempMessage.setFollow(isFollow);
                    change.add(i);
                }

                for(int index:change){

                    messageListAdapter.notifyItemChanged(index);

                }

            }
        },this.hashCode());

        // Only the recommend feed (type 2) inserts a newly posted message at the top, and a full
        // notify follows because every later position shifts by one.
        if (messageType == 2) {
                EventUtil.getInstance().setClubMessagePostSuccessEvent(new EventUtil.ClubMessagePostSuccessEvent() {
                    @Override
                    public void result(ClubMessage clubMessage) {
                        list.add(0,clubMessage);
                        messageListAdapter.notifyDataSetChanged();

                    }
                });

        }
    }

    public void initListView() {

        list = new ArrayList<>();
        //recyclerview为listview模式时
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);
        // Keeps up to 30 off-screen item views cached, so scrolling back to them needs no
        // rebinding.
        recyclerView.setItemViewCacheSize(30);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state closes an open item toolbar.
                messageListAdapter.closeToolbar();

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        //刷新
        BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getActivity());
        bezierCircleHeader.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        bezierCircleHeader.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));
        smartRefreshLayout.setRefreshHeader(bezierCircleHeader);
        //刷新或加载更多指示器
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resets the paging cursors and mainIndex, re-enables load-more and clears the
                // rows before page 1 is reloaded.
                currentPage = 1;
                startPosition = 0;
                mainIndex = 0;
                smartRefreshLayout.setEnableLoadMore(true);
                int size = list.size();
                list.clear();
                messageListAdapter.notifyItemRangeRemoved(0, size);
                // New random start and step values for the refreshed feed.
                start = random.nextInt(8);
                step = random.nextInt(24);
                // From the first refresh on, the recommend feed uses the random endpoint for this
                // page and every later page.
                if(messageType==2){
                    url =URLConfig.URL_CLUB_MESSAGE_RANDOM;

                }
                loadData();
                // The refresh header is closed right after the request is issued, not in the reply
                // callback.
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

    public void loadData() {

        // Marks where this page's rows begin, so only that range is notified.
        startPosition = list.size();

        Map<String, String> param = new HashMap<>();

        param.put("page", StringUtil.getValue(currentPage));
        param.put("cid", LoginUtil.getCidForString(getContext()));
        param.put("start", StringUtil.getValue(start));
        param.put("step", StringUtil.getValue(step));

        MyHttpUtil.post(getActivity(), url, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubMessage> pageList = JSONArray.parseArray(result.data, ClubMessage.class);
                    if (pageList == null || pageList.isEmpty()) {
                        // A missing or empty page turns off load-more and leaves currentPage
                        // unchanged.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {

                    for (int i = 0; i < pageList.size(); i++) {

                        list.add(pageList.get(i));
                        mainIndex++;
                            // An ad check point comes after every fourth message of this page,
                            // counted within the page; a page of 10 has check points at i equal to
                            // 3 and 7.
                            if ((i + 1) % 4 == 0) {
                                // An ad is requested only when the list already holds more than
                                // one row and AdManager allows this location.
                                if (list.size() > 1) {
                                    if (AdManager.isShow(getActivity(), AdLocation.AD_ADMOB_CLUB_LIST)) {

                                        new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_CLUB_LIST).
                                                listLoadAd(list, UIUtils.getScreenWidthInPx(getActivity()));


                                    }
                                    // mainIndex gains one at each check point whether or not an ad
                                    // was requested, so a page of 10 messages adds 12.
                                    mainIndex++;
                                }
                            }
                        }
                        // With 16 rows before this page and 8 added, this notifies an insert of 8
                        // rows at index 16.
                        notifyAdapter();
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }

                // Reached when page 1 failed or came back empty; the placeholder is shown and
                // load-more is disabled, so only a pull-to-refresh can try again.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);

                }
            }

            @Override
            public void fail(String value) {
                // On failure the footer is stopped and the dialog is closed, and currentPage is
                // kept, so the next load asks for the same page.
                smartRefreshLayout.finishLoadMore();

                closeDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes any open item toolbar.
        messageListAdapter.closeToolbar();

    }

    private void notifyAdapter() {

        // A startPosition of 0 means the list was empty before this page, so the whole adapter is
        // reloaded instead of a range insert.
        if (startPosition <= 0) {

            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }


    }

    private void initType() {

        // The follow feed (type 1) has no type strip, so both the layout setup and the type
        // request are skipped.
        if (messageType == 1) {
            return;
        }

        typeList = new ArrayList<>();
        //recyclerview为横向列表模式
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        type_recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dp2px(getActivity(), 30), 0));

        type_recyclerView.setLayoutManager(layoutManager);
        clubMessageMainTypeAdapter = new ClubMessageMainTypeAdapter(getActivity(), typeList, new ClubMessageMainTypeAdapter.MessageTypeClick() {
            @Override
            public void click(ClubMessageType clubMessageType) {

                // Tapping a type opens ClubMessageZoneActivity, passing the selected
                // ClubMessageType as a Serializable under the key type.
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", clubMessageType);
                forward(ClubMessageZoneActivity.class, bundle);

            }
        });
        type_recyclerView.setAdapter(clubMessageMainTypeAdapter);

        MyHttpUtil.post(getActivity(), URLConfig.URL_MESSAGE_TYPE_LIST, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {

                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {

                    List<ClubMessageType> types = JSONArray.parseArray(result.data, ClubMessageType.class);
                    // A null parse result leaves the strip empty, but the adapter is still
                    // notified whenever the result succeeded.
                    if (types != null) {
                        typeList.addAll(types);
                    }
                    clubMessageMainTypeAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void fail(String value) {

                closeDialog();
            }
        });
    }


}
