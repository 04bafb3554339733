/*
 * Shows one banner's picture and, below it, a paged list of bells tied to that banner. onCreate
 * reads the banner passed in the intent, builds the list and its adapter over a shared list, then
 * requests the first page. Each later page is requested when the refresh layout asks to load more.
 * A page response appends its bells to the shared list, hands the list to AdInfoViewBiddingUtil
 * after every fifth bell, notifies the adapter for the new range, then advances the page counter,
 * while the loading flag keeps a second request from starting during one in flight.
 */
package com.bribero.activity.bell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.BellItemAdapter;
import com.bribero.bean.BellResult;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MaxRecyclerView;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewLinearSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BellBannerActivity extends BaseActivity {

    @ViewInject(click = "close", id = R.id.title_left)
    private ImageView title_left;

    @ViewInject(id = R.id.bell_banner_recyclerview)
    private MaxRecyclerView bell_banner_recyclerview;

    @ViewInject(id = R.id.bell_banner_image)
    private ImageView bell_banner_image;

    @ViewInject(id = R.id.bell_banner_pull_refresh_view)
    private RefreshLayout mRefreshLayout;

    @ViewInject(id = R.id.bell_banner_scrollView)
    private NestedScrollView bell_banner_scrollView;

    // 背景数据
    private BellResult.BannerBean bannerData;

    /**
     * The adapter is built over this same list, and this activity's code only appends to it, so
     * earlier rows keep their positions.
     */
    private List<Object> list;

    /**
     * Zero-based page number sent with each request; it advances only after a page that returned
     * data, so a failed or unsuccessful request asks for the same page next time.
     */
    private int page = 0;

    /**
     * True from the moment a request is sent until its success or fail callback runs; while it is
     * set, initData returns at once.
     */
    private boolean loading;

    /**
     * List size after the last notified page, used by notifyAdapter as the first inserted
     * position; zero until the first page arrives.
     */
    private int startPosition;
    private MyLinearLayoutManager linearLayoutManager;

    private BellItemAdapter bellItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_banner);
        init();
        initBellList();
        initData();
    }

    public void init(){
        if(getIntent().getSerializableExtra("banner") !=null){
            // The banner's image URL fills the header image, and the same bean's target id keys
            // every page request in initData.
            bannerData = (BellResult.BannerBean)getIntent().getSerializableExtra("banner");
            ImageShowUtil.getInstance().show(this,bell_banner_image,bannerData.getImgUrl());
        }
    }

    public void initBellList(){
        list = new ArrayList<>();

        bellItemAdapter = new BellItemAdapter(list,this);
        bell_banner_recyclerview.setAdapter(bellItemAdapter);

        // Both scroll directions are switched off for this list, so it does not scroll by itself;
        // paging is driven by the refresh layout's load-more gesture instead.
        linearLayoutManager = new MyLinearLayoutManager(currActivity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        bell_banner_recyclerview.setLayoutManager(linearLayoutManager);
        bell_banner_recyclerview .addItemDecoration(new RecyclerViewLinearSpace(10, 20));
        // Pull-to-refresh is off; only load-more is used, and it is switched off once a page comes
        // back empty.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initData();
                // finishLoadMore runs here right after initData returns rather than from the
                // response callbacks, including when initData returned early because a request was
                // already in flight.
                refreshlayout.finishLoadMore();
            }
        });

    }

    public void initData(){
        if(loading){
            return;
        }
        loading = true;
        Map<String,String> map = new HashMap<>();
        map.put("targetId", bannerData.getTargetId());
        map.put("page", String.valueOf(page));

        MyHttpUtil.post(currActivity, URLConfig.URL_BELL_BANNER, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                loading = false;
                JSONUtil.Result response = JSONUtil.getResult(result);
                if (response.success) {
                    // Empty data marks the end of the list: load-more is disabled and page stays
                    // where it is.
                    if(!StringUtil.isEmpty(response.data)) {
                        List<BellResult.BellBean> tmpList = JSON.parseArray(response.data, BellResult.BellBean.class);
                        int size = tmpList.size();

                        // i counts from 1 so that i % 5 hits after every fifth bell of this page:
                        // a page of 12 bells calls listLoadAd after bells 5 and 10, not after 12.
                        // The count restarts with each page.
                        for (int i = 1; i <= size; i++) {
                            BellResult.BellBean data = tmpList.get(i - 1);
                            list.add(data);
                            if (i % 5 == 0) {
                                new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_BELL_XXL).listLoadAd(list, UIUtils.getScreenWidthInPx(currActivity));
                            }
                        }
                        notifyAdapter();
                        // Recorded after notifying, so the next page's insert starts at the
                        // current end of the list.
                        startPosition = list.size();
                        page++;
                    }else{
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String msg) {
                loading = false;
                LogUtil.w(msg);
            }
        });
    }

    public void close(View view){
        finish();
    }

    private void notifyAdapter(){
        // A startPosition of zero means the first page, which gets a full refresh. With 12 items
        // before and 24 after, this reports 12 items inserted from position 12.
        if(startPosition<=0){
            bellItemAdapter.notifyDataSetChanged();
        }else {
            bellItemAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
}
