/*
 * Shows a two-column staggered grid of screenshots related to one ImageShow, requested by that
 * item's font path and id, with ad slots mixed into the same list. onCreateView only builds the
 * views. A caller must invoke initData to fetch the first page, once, and later pages come from
 * the load-more footer. getData stops the footer and returns when there is no ImageShow or it has
 * no font path. Results go into the list shared with the adapter, page advances after each
 * non-empty page, and sumIndex counts items across pages to space the ad slots.
 */
package com.bribero.fragment.imageshow;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.adapter.FontViewImageShowAdapter;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.FullyStaggeredGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalDb;

public class ImageShowViewRecommentImageShowListFragment extends BaseFragment{

    private boolean isVisibleToUser;

    private RecyclerView listView;
    private FontViewImageShowAdapter adapter;
    private List<Object> list;
    private JSONUtil jsonUtil;

    /**
     * One-based page sent with each request, advanced only after a page with items.
     */
    private int page = 1;
    private int startPosition;

    private Activity activity;
    private ImageView empty;
    private SmartRefreshLayout mRefreshLayout;
    private FinalDb finalDb;
    private boolean isLoad;
    private boolean isViewCreate;
    private String url;// 接口地址
    // 创建时是否加载
    private boolean isCreate = false;
    private int start;
    private int step;
    /**
     * Running count of screenshots over all pages; ad spacing uses it, so the spacing continues
     * across page boundaries.
     */
    private int sumIndex;

    /**
     * Set only by the one-arg constructor and not kept in the arguments. An instance made through
     * the no-arg constructor therefore has none, and getData returns early.
     */
    private ImageShow imageShow;

    public ImageShowViewRecommentImageShowListFragment() {
    }

    public ImageShowViewRecommentImageShowListFragment(ImageShow imageShow) {
        this.imageShow = imageShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageshow_type, null);
        // init must run first, because initView builds the adapter around the list that init
        // creates.
        init();
        initView(view);
        return view;
    }

    public void initData(){
        // Only the first call fetches; repeat calls do nothing.
        if(!isCreate){
            getData();
            isCreate = true;
        }
    }

    public void init(){
        activity = getActivity();
        jsonUtil = new JSONUtil();
        list = new ArrayList<Object>();
        Random random = new Random();
        start = random.nextInt(6);
        step = random.nextInt(26);
    }

    public void initView(View view){
        empty = view.findViewById(R.id.imageshow_type_empty);
        listView =  view.findViewById(R.id.imageshow_type_recyclerview);
        // The adapter takes the same ad location that is used below when ad slots are requested.
        adapter = new FontViewImageShowAdapter(getActivity(),list, AdLocation.AD_ADSCOPE_NATIVE_IMAGESHOW_V);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        FullyStaggeredGridLayoutManager gridLayoutManager = new FullyStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        RecyclerViewUtil.setStaggeredGridLayout(listView,gridLayoutManager);
        listView.setLayoutManager(gridLayoutManager);

        mRefreshLayout =  view.findViewById(R.id.imageshow_type_pull_refresh_view);
        mRefreshLayout.setEnableRefresh(false);
        BezierCircleHeader header = new BezierCircleHeader(getContext());
        header.setPrimaryColors(getResources().getColor(R.color.main));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is stopped inside getData, both on its early return and in both
                // callbacks.
                getData();
            }
        });
    }

    public void getData() {
        // Without a source item or font path there is nothing to ask for, so the footer is stopped
        // and no request is sent.
        if(imageShow == null || StringUtil.isEmpty(imageShow.getFontpath())){
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Recorded before posting so notifyAdapter knows where this page's items begin.
        startPosition = list.size();
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", String.valueOf(page));
        param.put("fontpath", StringUtil.getValue(imageShow.getFontpath()));
        param.put("id", StringUtil.getValue(imageShow.getId()));
        param.put("pageSize", "24");
        MyHttpUtil.post(getActivity(), URLConfig.URL_IMAGESHOW_FONTPATH_LIST_GZIP, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // 追加数据
                    if (!StringUtil.isEmpty(result.data)) {
                        List screenshots = JSONUtil.getScreenshotList(result.data);
                        // adNum, read for the same ad location, sets the spacing tested below.
                        int adNum = AdManager.getAdNum(AdLocation.AD_ADSCOPE_NATIVE_IMAGESHOW_V,6);
                        if(!screenshots.isEmpty()){
                            for(int i=0; i<screenshots.size(); i++) {
                                list.add(screenshots.get(i));
                                sumIndex++;
                                // Example: with adNum 6 and sumIndex at 10 before a 24-item page,
                                // ads are requested after the 2nd, 8th, 14th and 20th items
                                // (running counts 12, 18, 24, 30). An adNum of 0 would make this
                                // modulo throw ArithmeticException.
                                if (sumIndex % adNum == 0 ) {
                                    AdInfoViewBiddingUtil adInfoViewUtil =  new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADSCOPE_NATIVE_IMAGESHOW_V);
                                    // Half the screen width, which is one column of the two-column
                                    // grid.
                                    adInfoViewUtil.listLoadAd(list, UIUtils.getScreenWidthInPx(ImageShowViewRecommentImageShowListFragment.this.getActivity())/2);
                                }
                            }
                            // Keeps as many off-screen item views cached as there are items,
                            // instead of recycling them.
                            listView.setItemViewCacheSize(list.size());
                            notifyAdapter();
                            // 设置开始加载的位置
                            startPosition = list.size();
                            page++;
                        }
                    } else {
                        // An empty data string ends the list, so load-more is turned off.
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    if (list.isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void fail(String data) {
                // Only the footer is stopped. Page and list stay as they were, so the next
                // load-more retries the same page.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        // A start of 0 means the list was empty when the request began, so the whole set is
        // refreshed; otherwise only the appended tail is announced.
        if(startPosition <= 0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

}
