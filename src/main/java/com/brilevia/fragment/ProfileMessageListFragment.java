/*
 * Shows a paged list of club messages posted by one user, whose id arrives through the constructor
 * and is restored from the arguments bundle. onViewCreated registers the EventUtil listeners and
 * builds the RecyclerView, but rows load only when initData, load more or the adapter's reload
 * callback calls loadData. Each loadData posts the current page, appends the returned messages
 * (with null placeholder rows mixed in) to the list the adapter shares, and advances currentPage.
 * The listeners patch rows of that list in place when a message's state or its author's follow
 * flag changes elsewhere.
 */
package com.brilevia.fragment;

import android.annotation.SuppressLint;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人主页指定用户的消息列表
 */
public class ProfileMessageListFragment extends BaseFragment {

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    private ClubMessageListAdapter messageListAdapter;
    private View currentView;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * 1-based page number sent with the next request; it only advances after a page returns at
     * least one message, and reload resets it to 1.
     */
    private int currentPage = 1;
    private boolean isDefault = true;
    /**
     * Guards initData so the first page is requested only once per fragment instance.
     */
    private boolean isCreate = false;

    /**
     * List size before the rows being added; notifyAdapter uses it to choose between a full
     * refresh (0 or less) and a range insertion.
     */
    private int startPosition;
    private int messageType;
    /**
     * Id of the user whose messages are listed, sent as the cid request parameter.
     */
    private long cid;

    public ProfileMessageListFragment(){}

    /**
     * When the system recreates a fragment it uses the no-arg constructor; onCreateView then reads
     * cid back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public ProfileMessageListFragment(long cid){
        this.cid = cid;
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores cid when the system built the fragment through the no-arg constructor, so the
        // arguments are what the request uses.
        if (getArguments() != null) {
            cid = getArguments().getLong("cid");
        }
        // With a null parent the root's layout_ attributes from the XML are not applied;
        // initInjectedView must run before any @ViewInject field is read.
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both init and initListView assign a new list, but the listeners read the list field when
        // an event fires, so they work on the list created in initListView, the one the adapter
        // holds.
        init();
        initListView();
    }

    /**
     * Repeated calls send no further request.
     */
    public void initData() {
        if(!isCreate) {

            loadData();
            isCreate = true;
        }
    }

    private List<ClubMessage> list;

    /**
     * 初始化数据
     */
    public void init() {
        list = new ArrayList<>();
        //消息列表点击事件
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {

            // Copies good, reply, checkGood and collect from the event's message onto the row with
            // the same id, skipping null rows. If no row matches, position stays 0 and row 0 is
            // rebound.
            @Override
            public void click(ClubMessage clubMessage) {
                int position = 0;
                for(int i = 0, size = list.size(); i < size; i ++) {
                    ClubMessage cm = list.get(i);
                    if(cm != null && clubMessage != null && cm.getId() == clubMessage.getId()) {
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

            // Every row whose author cid matches gets the new follow flag, since the loop does not
            // stop at the first match; position ends at the last matching row, or 0 if none, and
            // only that row is rebound.
            @Override
            public void success(boolean isFollow, long cid) {
                int position = 0;
                for(int i = 0, size = list.size(); i < size; i ++) {
                    ClubMessage clubMessage = list.get(i);
                    if(clubMessage != null && clubMessage.getCid() == cid) {
                        clubMessage.setFollow(isFollow);
                        position = i;
                    }
                }

                messageListAdapter.notifyItemChanged(position);
            }

        }, hashCode());
    }

    /**
     * 初始化消息列表
     */
    public void initListView() {
        list = new ArrayList<>();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,
                Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));

        // The adapter receives this list object itself, so the add and clear calls in this
        // fragment change its rows before the notify calls report them.
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list,
                true, false, false, true, false, true, new ClubMessageListAdapter.MessageItemEvent() {
                @Override
                public void reload() {
                    // Reload starts over from page 1; load more is re-enabled because an earlier
                    // empty page may have turned it off, and the removal is reported with the old
                    // size before loadData appends page 1.
                    currentPage = 1;
                    smartRefreshLayout.setEnableLoadMore(true);
                    startPosition = 0;
                    int size = list.size();
                    list.clear();
                    messageListAdapter.notifyItemRangeRemoved(0, size);
                    loadData();
                }

        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);
        smartRefreshLayout.setEnableRefresh(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // closeToolbar runs on every scroll state change, so an item's toolbar does not
                // stay open while the list moves.
                messageListAdapter.closeToolbar();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        // Pull-to-refresh ends up off, overriding the earlier setEnableRefresh(true); only load
        // more stays active.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
                // finishLoadMore runs in the success and fail callbacks.
            }

        });
    }

    /**
     * 加载消息
     */
    public void loadData() {
        // Records where new rows will start so notifyAdapter can report only the inserted range.
        startPosition = list.size();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", StringUtil.getValue(currentPage));
        // Identifies the signed-in user to the server, separate from the viewed user's cid below.
        params.put("currentId", LoginUtil.getCidForString(getContext()));
        // 被查看的用户ID
        params.put("cid", StringUtil.getValue(this.cid));
        params.put("isTop", "1");
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_BY_CONSUMER, params, new MyHttpUtil.HttpCallBack() {

            @Override
            public void success(String value) {
                // Stops the load-more footer before parsing, so it closes even when the result is
                // unsuccessful.
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(value);
                if(result.success) {
                    List<ClubMessage> clubMessageList = JSONArray.parseArray(result.data, ClubMessage.class);
                    if(clubMessageList != null && !clubMessageList.isEmpty()) {
                        // With a page of 12 on an empty list, i=0 adds no placeholder (size is 1)
                        // and i=10 adds one after the 11th message, giving 13 rows; on later pages
                        // i=0 already adds one because the list is non-empty.
                        for(int i = 0; i < clubMessageList.size(); i ++) {
                            list.add(clubMessageList.get(i));
                            //每10条插入一个空占位项
                            if(i % 10 == 0 && list.size() > 1) {
                                list.add(null);
                            }
                        }
                        notifyAdapter();
                        // Set again so the next notifyAdapter call starts after the rows just
                        // added.
                        startPosition = list.size();
                        if(currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage += 1;
                    }else {
                        // An empty page is taken as the end of the list, and load more stays off
                        // until a reload.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // Reached when page 1 came back empty or unsuccessful and nothing is listed: the
                // adapter is refreshed, the empty-state layout shown and load more turned off.
                if(currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String value) {
                smartRefreshLayout.finishLoadMore();
                // Page and list are left as they were, so the next load more asks for the same
                // page again.
                closeDialog();
            }

        });
    }

    /**
     * Example: startPosition 13 and list size 26 gives notifyItemRangeInserted(13, 13); with
     * startPosition 0 the whole list is rebound instead.
     */
    private void notifyAdapter() {
        if(startPosition <= 0) {
            messageListAdapter.notifyDataSetChanged();
        }else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
