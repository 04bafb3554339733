/*
 * Shows a paged list of club messages of type "2" for the logged-in customer, with pull-to-refresh
 * and load-more. FinalActivity injects the views in onCreateView. onViewCreated then builds the
 * list, adapter, header, footer and listeners, and starts the first load. Pull-to-refresh resets
 * the page, clears the list and reloads; load-more requests currentPage. Each response appends
 * messages and notifies the adapter from startPosition; defaultLayout appears when the first page
 * is empty. setMesageBg changes one message's background and hands it to the inherited
 * updateMessageBg.
 */
package com.bribero.fragment;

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
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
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

/**
 * closeDialog and updateMessageBg, used below, are inherited through BaseClubMyFragment.
 */
public class MySignShowFragment extends BaseClubMyFragment {

    /**
     * These fields are filled by FinalActivity.initInjectedView from the view ids and stay null
     * until onCreateView runs.
     */
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    private List<ClubMessage> list;
    private ClubMessageListAdapter messageListAdapter;

    /**
     * One-based number of the next page to request; it is incremented only after a non-empty page
     * is added.
     */
    private int currentPage = 1;
    // 是否已经加载过数据了
    private boolean isCreate;
    private int startPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_common_list, null);
        // Injection has to happen here, before onViewCreated, because initListView uses the
        // injected views.
        FinalActivity.initInjectedView(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    /**
     * Guarded by isCreate, so repeated calls send at most one request.
     */
    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    public void initListView() {
        // The list is created here, so loadData and setMesageBg depend on initListView having run.
        list = new ArrayList<>();

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, Content.CLUB_MESSAGE_ITEM_SPACE, getResources().getColor(R.color.main_gary_bg)));

        // The adapter shares this list instance, so changes to list followed by notify calls
        // update the rows.
        messageListAdapter = new ClubMessageListAdapter(
                getActivity(), list, false, false, false, false, true, false, null);

        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Change animations were switched off just above, so notifyItemChanged from setMesageBg
        // rebinds a row without a crossfade.
        recyclerView.setAdapter(messageListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any change of scroll state closes the adapter's popup toolbar.
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动隐藏弹出工具条
                messageListAdapter.closeToolbar();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 自定义头
        BezierCircleHeader header = new BezierCircleHeader(getActivity());
        header.setPrimaryColors(getResources().getColor(R.color.club_bg), getResources().getColor(R.color.page_title_bg_color));
        header.setBackgroundColor(getResources().getColor(R.color.page_title_bg_color));

        smartRefreshLayout.setRefreshHeader(header);

        // 底部局部刷新
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity());
        ballPulseFooter.setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale);

        smartRefreshLayout.setRefreshFooter(ballPulseFooter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting startPosition to 0 makes the next response redraw the whole list with
                // notifyDataSetChanged.
                currentPage = 1;
                startPosition = 0;
                // An earlier empty page may have disabled load-more, so a refresh turns it back
                // on.
                refreshLayout.setEnableLoadMore(true);

                // The size is taken before clearing so the removal notice matches the removed
                // rows, e.g. 30 messages gives notifyItemRangeRemoved(0, 30).
                int size = list.size();

                list.clear();
                messageListAdapter.notifyItemRangeRemoved(0, size);

                loadData();
                // finishRefresh is called right after the request starts, so the header closes
                // before the data arrives.
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        // The first page is requested as soon as the list is set up.
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        startPosition = list.size();

        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(getActivity()));
        // Type is always "2" for this screen; the page and customer id change per call.
        params.put("type", "2");

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_BY_CONSUMER, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result r = JSONUtil.getResult(data);

                if (r.success) {

                    // fastjson parses r.data as a JSON array of ClubMessage.
                    List<ClubMessage> ms = JSONArray.parseArray(r.data, ClubMessage.class);

                    if (ms == null || ms.isEmpty()) {
                        // An empty page stops load-more; only pull-to-refresh re-enables it.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for (int i = 0; i < ms.size(); i++) {
                            list.add(ms.get(i));
                        }

                        // Example: 15 messages are shown and the next page brings 15, so
                        // notifyItemRangeInserted(15, 15) runs, then startPosition becomes 30.
                        notifyAdapter();

                        startPosition = list.size();

                        //第一页有数据，不显示为空提示
                        if(currentPage == 1){
                            defaultLayout.setVisibility(View.GONE);
                        }

                        currentPage++;
                    }
                }
                //加载后还是为空，显示为空提示
                if(currentPage == 1 && list.isEmpty()){
                    // Reached when nothing was added while currentPage is still 1, either from an
                    // empty first page or from a response with r.success false; the list is
                    // redrawn, the empty hint is shown and load-more stops.
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String message) {
                smartRefreshLayout.finishLoadMore();
                // Failure leaves currentPage unchanged, so the next load-more retries the same
                // page.
                closeDialog();
            }
        });
    }

    /**
     * 主要是将notifyDataSetChanged 优化为局部刷新，提高滚动效果
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    /**
     * 设置消息的背景
     *
     * @param position 消息在列表中的位置
     * @param bg 消息背景
     */
    public void setMesageBg(int position, ClubMessageBg bg) {
        // position must be a valid index into list, or get throws.
        ClubMessage clubMessage = list.get(position);
        clubMessage.setBgUrl(bg.getUrl());

        // The local row is redrawn first, then updateMessageBg receives the changed message and
        // the chosen background.
        messageListAdapter.notifyItemChanged(position);

        updateMessageBg(clubMessage, bg);
    }
}
