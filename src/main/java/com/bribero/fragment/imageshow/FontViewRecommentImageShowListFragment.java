/*
 * Shows a two-column staggered grid of screenshot items, fetched page by page for the id given at
 * construction, with ad slots mixed into the same list. onCreateView only builds the views. A
 * caller must then invoke initData, which runs the first fetch once, and later pages come from the
 * load-more footer. getData sends the page number plus start and step values drawn once in init,
 * appends the results to the list the adapter shares, and notifies only the appended range. isLoad
 * blocks a second request while one is out, and page and sumIndex carry over from one page to the
 * next.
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

public class FontViewRecommentImageShowListFragment extends BaseFragment{

    private boolean isVisibleToUser;

    private RecyclerView listView;
    private FontViewImageShowAdapter adapter;
    private List<Object> list;
    private JSONUtil jsonUtil;

    /**
     * One-based page sent with each request. It advances only after a page with items has been
     * appended, so a failed or empty reply asks for the same page again.
     */
    private int page = 1;
    /**
     * Index where the current request's items begin; notifyAdapter uses it to pick a full refresh
     * or a range insert.
     */
    private int startPosition;

    private Activity activity;
    private ImageView empty;
    private SmartRefreshLayout mRefreshLayout;
    private FinalDb finalDb;
    private boolean isLoad;
    private boolean isViewCreate;
    private String url;// 接口地址
    private long id;
    // 创建时是否加载
    private boolean isCreate = false;
    private int start;
    private int step;
    /**
     * Running count of screenshots appended over all pages, so ad spacing carries across page
     * boundaries instead of restarting at each page.
     */
    private int sumIndex;

    public FontViewRecommentImageShowListFragment() {
    }

    public FontViewRecommentImageShowListFragment(long id) {
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageshow_type, null);
        // init must run before initView, because the adapter is built around the list that init
        // creates.
        init();
        initView(view);
        return view;
    }

    public void initData(){
        // isCreate makes repeat calls harmless: only the first one fetches, and the next pages
        // come from load-more.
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
        // nextInt(6) yields 0 to 5 and nextInt(26) yields 0 to 25. Both are kept for every page
        // request this view makes.
        start = random.nextInt(6);
        step = random.nextInt(26);
    }

    public void initView(View view){
        empty = view.findViewById(R.id.imageshow_type_empty);
        listView =  view.findViewById(R.id.imageshow_type_recyclerview);
        adapter = new FontViewImageShowAdapter(getActivity(),list, AdLocation.AD_ADMOB_NATIVE_IMAGESHOW_RECOMMENT);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        FullyStaggeredGridLayoutManager gridLayoutManager = new FullyStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        RecyclerViewUtil.setStaggeredGridLayout(listView,gridLayoutManager);
        listView.setLayoutManager(gridLayoutManager);

        mRefreshLayout =  view.findViewById(R.id.imageshow_type_pull_refresh_view);
        // Pull-down refresh is off, so the bottom load-more is the only way to fetch after the
        // first page.
        mRefreshLayout.setEnableRefresh(false);
        BezierCircleHeader header = new BezierCircleHeader(getContext());
        header.setPrimaryColors(getResources().getColor(R.color.main));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
                // The footer is finished as soon as getData returns, not from the response
                // callbacks.
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void getData() {
        // Returning while a request is out keeps a repeated load-more from asking for the same
        // page twice; both callbacks clear the flag.
        if (isLoad) {
            return;
        }
        isLoad = true;
        startPosition = list.size();
        Map<String, String> param = new HashMap<String, String>();
        param.put("fid", StringUtil.getValue(id));
        param.put("page", String.valueOf(page));
        param.put("start", String.valueOf(start));
        param.put("step", String.valueOf(step));
        param.put("pageSize", "24");
        MyHttpUtil.post(getActivity(), URLConfig.URL_IMAGESHOW_FONTID_RANDOM_LIST, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                isLoad = false;
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // 追加数据
                    if (!StringUtil.isEmpty(result.data)) {
                        List screenshots = JSONUtil.getScreenshotList(result.data);
                        int adNum = AdManager.getAdNum(AdLocation.AD_ADMOB_NATIVE_IMAGESHOW_RECOMMENT,6);
                        if(!screenshots.isEmpty()){
                            for(int i=0; i<screenshots.size(); i++) {
                                list.add(screenshots.get(i));
                                sumIndex++;
                                // Example: with adNum 6 and sumIndex at 4 before a 24-item page,
                                // ads are requested after the 2nd, 8th, 14th and 20th items of
                                // that page (running counts 6, 12, 18, 24). An adNum of 0 would
                                // make this modulo throw ArithmeticException.
                                if (sumIndex % adNum == 0 ) {
                                    AdInfoViewBiddingUtil adInfoViewUtil =  new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADSCOPE_NATIVE_IMAGESHOW_V);
                                    // The ad helper gets the shared list and half the screen
                                    // width, which is one column of the two-column grid.
                                    adInfoViewUtil.listLoadAd(list, UIUtils.getScreenWidthInPx(FontViewRecommentImageShowListFragment.this.getActivity())/2);
                                }
                            }
                            // Keeps as many off-screen item views cached as there are items,
                            // rather than recycling them.
                            listView.setItemViewCacheSize(list.size());
                            notifyAdapter();
                            // 设置开始加载的位置
                            startPosition = list.size();
                            page++;
                        }
                    } else {
                        // An empty data string is taken as the end of the list, so load-more is
                        // turned off for good.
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
                // On failure only the flag is cleared. Page and list stay as they were, so the
                // next load-more retries the same page.
                isLoad = false;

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
        // refreshed. Otherwise only the tail is inserted: 24 items followed by a second page of 24
        // gives notifyItemRangeInserted(24, 24).
        if(startPosition <= 0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

}
