/*
 * Shows a paged grid of HandWrite items fetched from the club handwrite endpoint, with
 * pull-to-refresh and load-more. onActivityCreated builds the grid, the adapter and the refresh
 * handlers, but nothing is fetched until initData is called, and the isCreate flag lets that first
 * fetch run only once. Each loadData posts the current page number and appends the reply to the
 * shared list. It then notifies only the inserted range, with currentPage and startPosition acting
 * as shared cursors. A refresh clears the list and resets both cursors before page 1 is loaded
 * again, and an empty placeholder stays visible until a first page arrives.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.adapter.HandwriteListAdapter;
import com.bribero.bean.HandWrite;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*硬笔列表*/
public class ClubHandwriteListFragment extends BaseFragment {

    private View currentView;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private HandwriteListAdapter handwriteListAdapter;

    private List<HandWrite> list;

    /**
     * Next page number to request; it starts at 1 and advances only after a non-empty page has
     * been appended.
     */
    private int currentPage = 1;
    private int messageType;

    /**
     * Index in list where the rows of the pending page begin; a value of 0 makes notifyAdapter do
     * a full reload.
     */
    private int startPosition;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;

    /**
     * True until a first page has been shown; while it is true, init makes the empty placeholder
     * visible.
     */
    private boolean isDefault = true;

    private JSONUtil jsonUtil;

    /**
     * Guards initData so that the first load happens once per fragment instance.
     */
    private boolean isCreate=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
    }

    public void initData() {
        if(!isCreate){
            loadData();
            isCreate=true;
        }
    }

    public void init() {
        jsonUtil=new JSONUtil();
        list=new ArrayList<>();
        if(isDefault){
            defaultLayout.setVisibility(View.VISIBLE);
        }

    }

    public void initListView() {

        list = new ArrayList<>();
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        // A null entry in list spans the whole row of Content.FONT_ITEM_COUNT columns; every other
        // entry takes a single cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (list.get(position) == null) {
                    return Content.FONT_ITEM_COUNT;

                } else {

                    return 1;

                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 10)));
        handwriteListAdapter = new HandwriteListAdapter(getActivity(), list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(handwriteListAdapter);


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

                // Both cursors are reset so the next load asks for page 1 and notifyAdapter
                // reloads everything; load-more is re-enabled because an earlier empty page may
                // have turned it off.
                currentPage = 1;
                startPosition = 0;
                refreshLayout.setEnableLoadMore(true);
                int size = list.size();
                // The old size is read before clearing so that the removal notice covers every row
                // that was shown.
                list.clear();
                handwriteListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                // The refresh header is closed right after the request is issued, not in the reply
                // callback.
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Load-more reuses loadData, since currentPage already points at the next page.
                loadData();


            }
        });

    }

    public void loadData() {

        // Marks where this page's rows will start, so the reply can notify just that range.
        startPosition = list.size();

        Map<String, String> param = new HashMap<>();

        param.put("page", StringUtil.getValue(currentPage));

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_HANDWRITE_LIST, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // Stops the footer animation on every reply, whether or not the result succeeded.
                smartRefreshLayout.finishLoadMore();

                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {

                    List<HandWrite> pageList = JSONArray.parseArray(result.data, HandWrite.class);
                    // A missing or empty page means there is no more data, so load-more is turned
                    // off and currentPage stays where it is.
                    if (pageList == null || pageList.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {

                        list.addAll(pageList);
                        // With 20 rows already present and 10 new ones, this notifies an insert of
                        // 10 rows at index 20.
                        notifyAdapter();
                        startPosition = list.size();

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
                // On a failed request the footer is stopped and the dialog is closed through
                // BaseFragment; currentPage is unchanged, so the next load asks for the same page.
                smartRefreshLayout.finishLoadMore();

                closeDialog();
            }
        });
    }

    private void notifyAdapter() {

        // A startPosition of 0 means the list was empty before this page, so the whole adapter is
        // reloaded instead of a range insert.
        if (startPosition <= 0) {

            handwriteListAdapter.notifyDataSetChanged();
        } else {
            handwriteListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
