/*
 * Shows a paged grid of ImageShow records for one cid and appends a page each time the user pulls
 * up at the bottom. onActivityCreated runs init and then initListView, which builds the list,
 * grid, adapter and footer and requests page 1. loadData posts the cid and current page. Its
 * callback appends the parsed items to the list the adapter holds, announces only the new range
 * and advances the page. An empty first page shows defaultLayout, and any empty page turns
 * load-more off.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bribero.activity.R;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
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

public class ProfileImageShowFragment extends BaseFragment {
    //消息类型
    private int messageType;
    //recyclerview
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    //适配器
    private ImageShowAdapter imageShowAdapter;
    //图片列表
    private List<ImageShow> list;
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
     * Sent as the "cid" parameter. After a recreation through the no-argument constructor,
     * onCreateView reads it back from the arguments.
     */
    private long cid;

    public ProfileImageShowFragment(){

    }

    public ProfileImageShowFragment(long cid) {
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
        // Binds the @ViewInject fields from this view; initListView and loadData use them, so this
        // must happen before onActivityCreated.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    /**
     * 初始化数据
     */
    public void initData(){

        // isCreate makes initData start a request only on its first call.
        if (!isCreate){
            loadData();
            isCreate = true;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListView();
    }

    /**
     * 初始化
     */
    public void init() {
        // The list made here is replaced at the start of initListView; the adapter gets that
        // second list, and it is the one loadData appends to.
        list = new ArrayList<>();
    }


    /**
     * 初始化listview
     */
    public void initListView() {
        //创建list
        list = new ArrayList<>();
        // The column count comes from Content.IMAGESHOW_ITEM_COUNT, and with no span lookup set
        // every item takes one column.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), Content.IMAGESHOW_ITEM_COUNT);
        //设置layoutManager
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        imageShowAdapter = new ImageShowAdapter(getActivity(), list);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置适配器
        recyclerView.setAdapter(imageShowAdapter);
        //recyclerview添加间距
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(),5.0f), UIUtils.dp2px(getContext(),7.0f)));
        //不使用刷新
        smartRefreshLayout.setEnableRefresh(false);
        //设置底部样式
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        //加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //获取数据
                loadData();
                // The footer is closed when the asynchronous request's data arrives.
            }
        });

        //获取数据
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Holds the list size before this page arrives; notifyAdapter uses it as the first
        // inserted index.
        startPosition = list.size();
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("cid", StringUtil.getValue(cid));
        // Pages count from 1; currentPage only advances after a non-empty page, so a failed
        // request asks for the same page on the next load-more.
        map.put("page", String.valueOf(currentPage));
        MyHttpUtil.post(getActivity(), URLConfig.URL_IMAGESHOW_USER_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String rs) {
                smartRefreshLayout.finishLoadMore();
                //解析数据
                JSONUtil.Result result = JSONUtil.getResult(rs);
                if (result.success) {
                    List<ImageShow> pageList = JSONUtil.getScreenshotList(result.data);
                    if (pageList != null && !pageList.isEmpty()) {
                        // The whole page is appended in order after the existing items, and
                        // startPosition still holds the old size, so 12 existing plus 12 new gives
                        // notifyItemRangeInserted(12, 12).
                        list.addAll(pageList);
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
                        // A null or empty page ends paging by disabling load-more.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // currentPage is still 1 only when page 1 brought no items, whether the reply was
                // empty or unsuccessful; with an empty list the placeholder is shown and load-more
                // stops.
                if (currentPage == 1 && list.isEmpty()) {
                    //显示默认布局
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String rs) {
                // Only the footer and any dialog are closed, leaving the list and page number for
                // a retry.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    /**
     * 通知适配器
     */
    private void notifyAdapter() {
        // A zero start means the list was empty before this page, so a full rebind is used;
        // otherwise only the new tail is announced.
        if (startPosition <= 0) {
            imageShowAdapter.notifyDataSetChanged();
        } else {
            imageShowAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
