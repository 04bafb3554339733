/*
 * Shows the logged-in cid's praised screenshots in a three-column grid, loaded page by page from
 * the image-show praise endpoint, and follows praise changes raised elsewhere. onActivityCreated
 * calls init, which registers a listener with the EventUtil singleton. It then calls initListView,
 * which replaces the list, builds the adapter and footer and requests the first page. loadData
 * posts cid and page, appends the returned ImageShow items and notifies the adapter of the new
 * range, and an empty page stops further loading. The listener drops a cancelled screenshot by id
 * or appends a newly praised one.
 */
package com.bribero.fragment.praise;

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
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.WindowUtil;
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

/**
 * 我点赞的手机截屏
 * 
 */
public class MyPraiseImageShowFragment extends BaseFragment {

    /**
     * 当前页
     */
    private int currentPage = 1;
    
    /**
     * 图片列表集合
     */
    private List<ImageShow> list;
    
    /**
     * 提示
     */
    @ViewInject(id=R.id.defaultLayout)
    private LinearLayout defaultLayout;
    
    @ViewInject(id=R.id.recyclerView)
    private RecyclerView recyclerView;
    
    @ViewInject(id=R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 图片展示适配器
     */
    private ImageShowAdapter imageShowAdapter;
    
    /**
     * 是否是默认
     */
    private boolean isDefault = true;
    
    /**
     * 开始位置
     */
    private int startPosition;
    
    private View currentView;
    
    private int messageType;
    
    /**
     * Set by the first initData call so it requests at most once.
     */
    private boolean isCreate = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }
    
    /**
     * Separate from the first request that initListView makes; the flag only stops repeat calls of
     * this method.
     */
    public void initData() {
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init registers the listener first; initListView then creates the list and adapter that
        // the listener updates.
        init();
        initListView();
    }
    
    public void init(){
        list = new ArrayList<>();
        EventUtil.getInstance().setImageShowPraiseEvent(new EventUtil.ImageShowPraiseEvent() {
            
            @Override
            public void cancal(ImageShow imageShow) {
                // Searches by id; stays -1 when the screenshot is not among the loaded rows, and
                // the method then returns without change.
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    ImageShow is = list.get(i);
                    if(is.getId() == imageShow.getId()) {
                        position = i;
                        break;
                    }
                }
                // image not in the loaded list: nothing to remove
                if (position < 0) {
                    return;
                }
                list.remove(position);
                imageShowAdapter.notifyItemRemoved(position);
                // Rebinds the rows that moved up after the removal; e.g. with 6 items, removing
                // index 4 leaves 5 and rebinds 1 row at index 4.
                imageShowAdapter.notifyItemRangeChanged(position, list.size()-position);
            }
            
            @Override
            public void add(ImageShow imageShow) {
                list.add(imageShow);
                // Appended at the end with a full redraw rather than a single-row insert.
                imageShowAdapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * 初始化listview
     */
    public void initListView(){
        // Replaces the list made in init; the praise listener reads this field on each call, so it
        // works on this new list.
        list = new ArrayList<>();
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        imageShowAdapter = new ImageShowAdapter(getActivity(), list);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(imageShowAdapter);
        // Spacing of 15 scaled by screen width and 15 scaled by screen height.
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(WindowUtil.getWidthScaleValue(getContext(), 15), WindowUtil.getHeightScaleValue(getContext(), 15)));
        // No pull-down refresh here; paging runs only through the load-more footer.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The indicator is closed in the request callback.
                loadData();
            }
        });
        loadData();
    }
    
    public void loadData(){
        // Recorded before the post so the callback knows where this page's rows begin.
        startPosition = list.size();
        Map<String, String> postParams = new HashMap<>();
        postParams.put("cid", LoginUtil.getCidForString(getActivity()));
        postParams.put("page", String.valueOf(currentPage));
        MyHttpUtil.post(getActivity(), URLConfig.URL_IMAGESHOW_GOOD_LIST, postParams, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // Closes the load-more indicator on every successful response, before the result
                // is checked.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    List<ImageShow> ims = JSONUtil.getScreenshotList(result.data);
                    // An empty or missing page turns off load more, ending paging.
                    if (ims != null && !ims.isEmpty()) {
                        list.addAll(ims);
                        notifyAdapter();
                        startPosition = list.size();
                        if(currentPage == 1){
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        // Advances only when items arrived, so an empty or unsuccessful response
                        // keeps the same page number.
                        currentPage++;
                    }else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // Still on page 1 with no items, whether the server reported failure or sent none:
                // the placeholder is shown and paging stops.
                if(currentPage == 1 && list.isEmpty()){
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }
            @Override
            public void fail(String errorMsg) {
                // The page number is unchanged, so the next load-more asks for the same page
                // again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }
    
    private void notifyAdapter() {
        // startPosition 0 means nothing was loaded before, so the whole dataset is refreshed;
        // otherwise only the new tail is inserted, e.g. 9 rows held plus 9 new gives 9 rows
        // inserted starting at index 9.
        if(startPosition <= 0) {
            imageShowAdapter.notifyDataSetChanged();
        }else {
            imageShowAdapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
        }
    }

}
