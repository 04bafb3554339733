/*
 * Shows a paged grid of items fetched for one cid and appends page after page as the user pulls up
 * at the bottom. onActivityCreated leads to initListView, which builds the list, grid, adapter and
 * footer and then requests page 1. Each loadData call posts the current page and cid. Its success
 * callback appends the results to the list the adapter holds, announces only the inserted range
 * and advances currentPage. An empty first page shows defaultLayout, and any empty page turns
 * load-more off.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bribero.activity.R;
import com.bribero.adapter.FontListAdapter;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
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

public class ProfileFontListFragment extends BaseFragment {

    //消息类型
    private int messageType;
    //recyclerview
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    //适配器
    private FontListAdapter fontListAdapter;
    //字体列表
    private List<Object> list;
    //刷新布局
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    //当前页数
    private int currentPage = 1;
    //当前布局
    private View currentView;
    //默认布局
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    //是否默认
    private boolean isDefault = true;
    //开始位置
    private int startPosition;
    //是否初始化完毕
    private boolean isCreate = false;

    /**
     * Sent as the "cid" parameter of every page request. When the system recreates the fragment
     * through the no-argument constructor, onCreateView reads it back from the arguments.
     */
    private long cid;

    //json工具类
    private JSONUtil jsonUtil = new JSONUtil();

    public ProfileFontListFragment(){

    }

    public ProfileFontListFragment(long cid) {
        this.cid = cid;
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            cid = getArguments().getLong("cid");
        }
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Fills the @ViewInject fields from this view; recyclerView, smartRefreshLayout and
        // defaultLayout stay null until it runs, and initListView and loadData use all three.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
    }

    /**
     * 初始化数据
     */
    public void initData(){

        // isCreate lets initData start a request only on its first call; later calls do nothing.
        if (!isCreate){
            loadData();
            isCreate = true;
        }

    }

    /**
     * 初始化
     */
    public void init(){

    }

    /**
     * 初始化listview
     */
    public void initListView() {
        //创建list
        list = new ArrayList<>();
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), Content.FONT_ITEM_COUNT);
        //空项占满一整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null entry takes every column and so forms a full-width row; each other item
                // takes one column. With 3 columns, [a, b, null, c] puts a and b on row one, null
                // alone on row two and c on row three.
                if (list.get(position) == null){
                    return Content.FONT_ITEM_COUNT;
                }else {
                    return 1;
                }
            }
        });
        //设置layoutManager
        recyclerView.setLayoutManager(layoutManager);

        //recyclerview添加间距
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(WindowUtil.getWidthScaleValue(getContext(),10), WindowUtil.getWidthScaleValue(getContext(),20)));

        //创建适配器
        fontListAdapter = new FontListAdapter(list, getActivity());
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置适配器
        recyclerView.setAdapter(fontListAdapter);

        //不使用刷新
        smartRefreshLayout.setEnableRefresh(false);
        //设置底部样式
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //当前页数为1
                currentPage = 1;
                //开始位置为0
                startPosition = 0;
                //清空数据
                int size =list.size();
                // The size is read before clear so the removal covers every row that was shown;
                // read after clear it would be 0 and the adapter would keep stale rows.
                list.clear();
                fontListAdapter.notifyItemRangeRemoved(0,size);
                //获取数据
                loadData();

                // The refresh indicator is closed at once, before the page-1 request answers; the
                // new data arrives later through loadData's callback.
                refreshlayout.finishRefresh();
            }
        });
        //加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //获取数据
                loadData();
                // Load-more is closed in the response callback, unlike the refresh above.
            }
        });

        //获取数据
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Records where this page's items will start, so notifyAdapter can announce just the new
        // range; 0 means the list was empty.
        startPosition = list.size();
        //网络请求
        Map<String, String> map = new HashMap<>();
        // Pages count from 1, and currentPage only advances after a non-empty page, so a failed
        // request asks for the same page again on the next load.
        map.put("page", StringUtil.getValue(currentPage));

        map.put("cid", StringUtil.getValue(cid));

        MyHttpUtil.post(getActivity(), URLConfig.URL_FONT_LIST_BY_CID, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String rs) {
                // The footer is closed before parsing, whatever the reply holds.
                smartRefreshLayout.finishLoadMore();
                //解析数据
                JSONUtil.Result result = jsonUtil.getResult(rs);
                if (result.success) {
                    List pageList = jsonUtil.getList(result.data);
                    if (pageList != null && !pageList.isEmpty()) {
                        for (int i = 0; i < pageList.size(); i++) {
                            list.add(pageList.get(i));
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        //隐藏默认布局
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        //页数+1
                        currentPage++;
                    } else {
                        // A null or empty page means there is nothing more to fetch, so load-more
                        // is switched off instead of advancing the page.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // currentPage is still 1 here only when page 1 brought no items (empty, null or
                // unsuccessful result); with an empty list this shows the placeholder and stops
                // load-more.
                if (currentPage == 1 && list.isEmpty()) {
                    //显示默认布局
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String rs) {
                // Only the footer and any dialog are closed; currentPage and the list are
                // untouched, so the next load retries the same page.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    /**
     * 通知适配器
     */
    private void notifyAdapter() {
        // startPosition 0 means the list was empty before this page, so everything is rebound;
        // otherwise only the appended range is announced, e.g. startPosition 20 with list.size()
        // 30 gives notifyItemRangeInserted(20, 10).
        if (startPosition <= 0) {
            fontListAdapter.notifyDataSetChanged();
        } else {
            fontListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
