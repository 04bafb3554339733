/*
 * Shows the signed-in user's collected club messages as a paged RecyclerView list, fetched by POST
 * requests to URL_CLUB_MESSAGE_COLLECT. onActivityCreated runs init, which registers EventUtil
 * listeners, and then initListView, which builds the adapter over the list field. loadData appends
 * each returned page to that list and advances currentPage; it is started by initData, by the
 * load-more footer or by a collect-cancel event. The listeners read the list field when they run,
 * so they act on the list the adapter holds, not the one init first creates. Every reload path
 * resets startPosition and currentPage together.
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMyCollectMessageListFragment extends BaseFragment {

    private View currentView;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private List<ClubMessage> list;
    private ClubMessageListAdapter messageListAdapter;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    private String url;
    /**
     * Row count before the page in flight; notifyAdapter uses it as the insert position, and 0
     * selects a full rebind.
     */
    private int startPosition;
    private int messageType;
    private JSONUtil jsonUtil;
    /**
     * Next page number to request; it only advances after a non-empty page, so a failed response
     * is retried at the same page.
     */
    private int currentPage = 1;
    /**
     * True while the empty-state layout is meant to be shown; cleared once page 1 returns rows.
     */
    private boolean isDefault = true;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * Set by initData so the first page is requested only once per fragment instance.
     */
    private boolean isCreate = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    public ClubMyCollectMessageListFragment() {

    }


    /**
     * Requests the first page on the first call only; later calls do nothing.
     */
    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first because it replaces list; initListView then creates the list that the
        // adapter and all later steps share. In the reverse order the adapter would hold a list
        // the field no longer points to.
        init();
        initListView();
    }

    public void init() {
        jsonUtil = new JSONUtil();
        list = new ArrayList();
        if (isDefault) {
            defaultLayout.setVisibility(View.VISIBLE);
        }

        // Keeps a shown row in step with a message changed elsewhere: it finds the first item with
        // the same id, copies its good, reply, checkGood and collect values, then rebinds that
        // row. Registered with this fragment's hashCode() as the second argument.
        EventUtil.getInstance().setMainItemAdapterEvent(new EventUtil.MainItemAdapterEvent() {
            @Override
            public void click(ClubMessage message) {
                int index = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ClubMessage item = list.get(i);
                    if (item != null && message != null && item.getId() == message.getId()) {
                        item.setGood(message.getGood());
                        item.setReply(message.getReply());
                        item.setCheckGood(message.isCheckGood());
                        item.setCollect(message.isCollect());
                        index = i;
                        break;
                    }
                }
                messageListAdapter.notifyItemChanged(index);
            }
        }, hashCode());

        // Sets the follow state on every row whose cid matches, not just the first; indexes are
        // gathered first, then each row is rebound, e.g. matches at 1 and 4 give
        // notifyItemChanged(1) and notifyItemChanged(4).
        EventUtil.getInstance().setFollowListener(new EventUtil.FollowListener() {
            @Override
            public void success(boolean isFollow, long cid) {
                List<Integer> indexList = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ClubMessage item = list.get(i);
                    if (item != null && item.getCid() == cid) {
                        item.setFollow(isFollow);
                        indexList.add(Integer.valueOf(i));
                    }
                }

                for (int i : indexList) {
                    messageListAdapter.notifyItemChanged(i);
                }

            }
        }, hashCode());

        EventUtil.getInstance().setClubMessageCollectEvent(new EventUtil.ClubMessageCollectEvent() {
            @Override
            public void collect(long id, boolean isCancel) {
                // Cancel drops the whole list and reloads page 1; startPosition is 0, so
                // notifyAdapter does a full rebind. The removal is announced with the old size
                // before list.clear().
                if (isCancel) {
                    int size = list.size();
                    startPosition = 0;
                    currentPage = 1;
                    messageListAdapter.notifyItemRangeRemoved(0, size);
                    list.clear();
                    smartRefreshLayout.setEnableLoadMore(true);
                    loadData();
                } else {
                    // Otherwise the row is removed in place; the loop has no break, so with
                    // duplicate ids the last match is the one removed.
                    int index = -1;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ClubMessage message = list.get(i);
                        if (message != null && message.getId() == id) {
                            index = i;
                        }

                    }
                    if (index < 0) {
                        return;
                    }
                    list.remove(index);
                    messageListAdapter.notifyItemRemoved(index);
                    // Rows after the removed one are rebound so their positions update; e.g. with
                    // 6 rows, removing index 2 leaves 5 and calls notifyItemRangeChanged(2, 3).
                    messageListAdapter.notifyItemRangeChanged(index, list.size() - index);

                }
            }
        });
        // A posted message is prepended only when messageType is 2, and the whole list is rebound
        // rather than one row inserted.
        if(messageType == 2){
            EventUtil.getInstance().setClubMessagePostSuccessEvent(new EventUtil.ClubMessagePostSuccessEvent() {
                @Override
                public void result(ClubMessage message) {
                    list.add(0, message);
                    messageListAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    //初始化列表
    public void initListView() {
        list = new ArrayList();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));
        messageListAdapter = new ClubMessageListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messageListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change closes the adapter's open toolbar; onPause does the
                // same.
                messageListAdapter.closeToolbar();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Pull-to-refresh is off; paging runs only through the BallPulseFooter load-more.
        smartRefreshLayout.setEnableRefresh(false);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color));
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(ballPulseFooter);
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
                // The footer is dismissed when the response arrives.
            }
        });


    }

    //加载数据
    public void loadData() {
        // Recorded before the request so notifyAdapter knows where new rows begin; e.g. with 10
        // rows shown, the next page's rows are inserted from position 10.
        startPosition = list.size();
        Map<String, String> params = new HashMap();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(getActivity()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_COLLECT, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // The footer is stopped on every successful response, before parsing.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ClubMessage> resultList = JSONArray.parseArray(result.data, ClubMessage.class);
                    if (resultList == null || resultList.isEmpty()) {
                        // An empty page ends paging. Load-more is not re-enabled here; the
                        // collect-cancel reload turns it back on.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for (int i = 0; i < resultList.size(); i++) {
                            list.add(resultList.get(i));
                        }
                        notifyAdapter();
                        //修改状态
                        startPosition = list.size();
                        // Only the first successful page hides the empty-state layout.
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        // E.g. page 1 returning 10 rows runs with startPosition 0, so
                        // notifyDataSetChanged is used, and currentPage becomes 2 for the next
                        // load-more.
                        currentPage++;
                    }
                }
                // Also reached when the result is not successful: if page 1 produced nothing, the
                // empty-state layout returns and load-more stays off until a collect-cancel
                // reload.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String data) {
                // A failure leaves currentPage and list unchanged, so the next load-more requests
                // the same page again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        messageListAdapter.closeToolbar();
    }

    /**
     * Picks full rebind or range insert from startPosition. For example, with 10 rows already
     * shown and 10 more added, this calls notifyItemRangeInserted(10, 10).
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
