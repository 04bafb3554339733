/*
 * Shows a three-column grid of message images for one cid and pages through them in two ways:
 * load-more at the bottom, and a change callback on the EventUtil singleton that reports which
 * image is being viewed. Each successful page appends ClubMessageImage items to the list. It adds
 * each URL and a mid-content string to the adapter's imageList and contentList, and passes just
 * that page to any registered reload listener. isLoading blocks a new request while one is
 * pending, since both triggers can fire together. currentIndex keeps the last reported position
 * for onResume to scroll back to, and onDestroyView removes the callback from the singleton.
 */
package com.brilevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.adapter.ClubProfileIMessageImageAdapter;
import com.brilevia.bean.ClubMessageImage;
import com.brilevia.plugin.SpaceItemDecoration;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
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

public class ProfileMessageImageListFragment extends BaseFragment {

    //消息类型
    private int messageType;
    //recyclerview
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    //适配器
    private ClubProfileIMessageImageAdapter clubProfileIMessageImageAdapter;
    //图片列表
    private List<ClubMessageImage> list;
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
    private JSONUtil jsonUtil;
    /**
     * Kept as a field so onResume can scroll the grid after initListView has set it.
     */
    private MyGridLayoutManager gridLayoutManager;
    /**
     * Last position reported through the image change callback; 0 means nothing to restore.
     */
    private int currentIndex;
    private long cid;
    //是否正在加载
    private boolean isLoading = false;

    public ProfileMessageImageListFragment(){

    }

    public ProfileMessageImageListFragment(long cid){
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

        if (!isCreate){
            loadData();
            isCreate = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Position 0 is the top, where the grid already sits, so only later positions are scrolled
        // to; gridLayoutManager is only set in initListView, hence the null check.
        if (currentIndex > 0) {
            if (gridLayoutManager != null) {
                gridLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The callback set in initListView reads this fragment's list and calls loadData; clearing
        // it stops events reaching the fragment once its views are gone.
        EventUtil.getInstance().setClubMessageImageChangeEvent(null);
        super.onDestroyView();
    }

    /**
     * 初始化
     */
    public void init(){
        // Replaced at the start of initListView, whose list is the one handed to the adapter.
        list = new ArrayList<>();
    }

    /**
     * 初始化listview
     */
    public void initListView() {
        //创建list
        list = new ArrayList<>();
        gridLayoutManager = new MyGridLayoutManager(getActivity(),3);
        //设置layoutManager
        recyclerView.setLayoutManager(gridLayoutManager);
        // 20dp of padding on each side and 60dp below the last row.
        recyclerView.setPadding(UIUtils.dp2px(getActivity(),20.0f),0,UIUtils.dp2px(getActivity(),20.0f),UIUtils.dp2px(getActivity(),60.0f));

        recyclerView.addItemDecoration(new SpaceItemDecoration(WindowUtil.getWidthScaleValue(getActivity(),10), WindowUtil.getHeightScaleValue(getActivity(),20), WindowUtil.getWidthScaleValue(getActivity(),10), 0));

        //创建适配器
        clubProfileIMessageImageAdapter = new ClubProfileIMessageImageAdapter(getActivity(), list);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置适配器
        recyclerView.setAdapter(clubProfileIMessageImageAdapter);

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
                // The size is taken before clear so the removal notice covers every row that was
                // shown.
                list.clear();
                clubProfileIMessageImageAdapter.notifyItemRangeRemoved(0,size);
                //获取数据
                loadData();

                // Closed immediately; the refreshed data arrives later through loadData's
                // callback.
                refreshlayout.finishRefresh();
            }
        });
        //加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //获取数据
                loadData();
            }
        });

        //浏览到最后一张图片时加载下一页
        EventUtil.getInstance().setClubMessageImageChangeEvent(new EventUtil.ClubMessageImageChangeEvent() {
            @Override
            public void change(int position) {
                // Loads the next page once the reported position is the last item, e.g. position
                // 29 of 30 items; a load-more firing during that request is dropped by isLoading.
                currentIndex = position;
                if (currentIndex == list.size() - 1){
                    loadData();
                }
            }
        });

        //获取数据
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Drops the call while a request is pending, so two triggers cannot fetch the same page
        // twice or append it twice.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Old size, used by notifyAdapter as the first inserted index.
        startPosition = list.size();
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("page", StringUtil.getValue(currentPage));

        map.put("cid", StringUtil.getValue(cid));

        MyHttpUtil.post(getActivity(), URLConfig.URL_CLUB_MESSAGE_IMAGE_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String rs) {
                // Cleared before parsing, so the flag is released whatever the reply contains.
                isLoading = false;
                smartRefreshLayout.finishLoadMore();
                //解析数据
                JSONUtil.Result result = JSONUtil.getResult(rs);
                if (result.success) {
                    List<ClubMessageImage> pageList = JSONArray.parseArray(result.data, ClubMessageImage.class);
                    if (pageList != null && !pageList.isEmpty()) {
                        ArrayList<String> imageList = new ArrayList<>();
                        ArrayList<String> contentList = new ArrayList<>();
                        for (int i = 0; i < pageList.size(); i++) {
                            list.add(pageList.get(i));
                            // imageList and contentList hold only this page, in the same order as
                            // the items; a mid of 7 with content "hi" gives the entry "7-hi" at
                            // the same index as its URL.
                            imageList.add(pageList.get(i).getUrl());
                            //内容
                            contentList.add(pageList.get(i).getMid()+ "-" + pageList.get(i).getContent());

                        }

                        // Appending in the same order as list keeps the adapter's two lists
                        // aligned index for index with list.
                        clubProfileIMessageImageAdapter.imageList.addAll(imageList);
                        clubProfileIMessageImageAdapter.contentList.addAll(contentList);

                        // The reload listener receives only this page's lists, not the whole
                        // collection, and is skipped when none is registered.
                        if (EventUtil.getInstance().clubMessageImageReLoadEvent != null) {
                            EventUtil.getInstance().clubMessageImageReLoadEvent.reload(imageList,contentList);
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
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // After a non-empty page startPosition already equals list.size(), so this
                    // announces a zero-length range; with the list still empty it falls to
                    // notifyDataSetChanged.
                    notifyAdapter();
                }
                // currentPage is still 1 only when page 1 brought no items; with an empty list the
                // placeholder is shown and load-more stops.
                if (currentPage == 1 && list.isEmpty()) {
                    //显示默认布局
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String rs) {
                // The page number is not advanced, so the next trigger asks for the same page;
                // isLoading is released so that trigger is not dropped.
                smartRefreshLayout.finishLoadMore();
                isLoading = false;
                closeDialog();
            }
        });
    }

    /**
     * Scrolls the given manager so item n sits at the top with no offset, then sets stackFromEnd
     * on it; it reads no fragment state.
     */
    public static void MoveToPosition(MyLinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n,0);
        manager.setStackFromEnd(true);
    }

    /**
     * 通知适配器
     */
    private void notifyAdapter() {
        // A zero start means the list was empty before this page, so a full rebind is used;
        // otherwise startPosition 30 and list.size() 45 give notifyItemRangeInserted(30, 15).
        if (startPosition <= 0) {
            clubProfileIMessageImageAdapter.notifyDataSetChanged();
        } else {
            clubProfileIMessageImageAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
