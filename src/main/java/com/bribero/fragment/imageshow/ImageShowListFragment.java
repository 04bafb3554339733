/*
 * Shows a grid of screenshot items for one of several list kinds chosen by typeId. It fetches the
 * first page as soon as the view is built and more pages from the load-more footer. typeId is
 * stored in the fragment arguments and read back in onCreateView before init picks the endpoint
 * from it. getData posts the page number and a cid value, appends the results to the list shared
 * with the adapter, requests ad slots at fixed steps within each page, and notifies only the
 * appended range. isLoad keeps requests from overlapping, and a null entry in the list takes a
 * whole grid row.
 */
package com.bribero.fragment.imageshow;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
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

import net.tsz.afinal.FinalDb;

/**
 * Also implements the footer listener of ScreenshotRefreshView, whose onFooterRefresh below
 * fetches the next page.
 */
public class ImageShowListFragment extends BaseFragment implements ScreenshotRefreshView.OnFooterRefreshListener {

    private boolean isVisibleToUser;

    private RecyclerView listView;
    private ImageShowAdapter adapter;
    private List<Object> list;
    private JSONUtil jsonUtil;

    /**
     * One-based page sent with each request; the success callback advances it after a page with
     * items.
     */
    private int page = 1;
    /**
     * Index where the current request's items begin; notifyAdapter uses it to choose a full
     * refresh or a range insert.
     */
    private int startPosition;

    private Activity activity;
    private ImageView empty;
    private SmartRefreshLayout mRefreshLayout;
    private MyGridLayoutManager gridLayoutManager;
    private FinalDb finalDb;
    /** True while a page request is out, so a pull during it does not ask for the same page. */
    private boolean isLoad;
    private boolean isViewCreate;
    private String url;// 接口地址
    /**
     * In init, "0" to "4" each select an endpoint; any other value, or an empty one, gets the
     * RECOMMENT endpoint.
     */
    private String typeId;

    public ImageShowListFragment() {
    }

    public ImageShowListFragment(String typeId) {
        this.typeId = typeId;
        // Android rebuilds fragments through the no-arg constructor and restores their arguments,
        // so typeId must travel in the Bundle to survive recreation; the field alone would be
        // lost.
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Re-read on every view creation, since a recreated instance has only the arguments.
            typeId = getArguments().getString("typeId");
        }
        View view = inflater.inflate(R.layout.fragment_imageshow_type, null);
        init();
        initView(view);
        // Unlike the staggered fragments, this one fetches its first page right away.
        getData();
        return view;
    }

    public void init(){
        activity = getActivity();
        jsonUtil = new JSONUtil();
        list = new ArrayList<Object>();
        if(StringUtil.isEmpty(typeId)){
            url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
        }else{
            // Example: "3" picks URL_IMAGESHOW_FONT_GZIP, while "9" falls to the default.
            switch (typeId){
                case "0":
                    url = URLConfig.URL_IMAGESHOW_MY_FOLLOW_GZIP;
                    break;
                case "1":
                    url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
                    break;
                case "2":
                    url = URLConfig.URL_IMAGESHOW_NEW_GZIP;
                    break;
                case "3":
                    url = URLConfig.URL_IMAGESHOW_FONT_GZIP;
                    break;
                case "4":
                    url = URLConfig.URL_IMAGESHOW_RANKING_GZIP;
                    break;
                default:
                    url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
            }
        }
    }

    public void initView(View view){
        empty = view.findViewById(R.id.imageshow_type_empty);
        listView =  view.findViewById(R.id.imageshow_type_recyclerview);
        adapter = new ImageShowAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        gridLayoutManager = new MyGridLayoutManager(getContext(), Content.IMAGESHOW_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null entry spans all IMAGESHOW_ITEM_COUNT columns, so it fills a row by
                // itself, while every screenshot takes one column. The position must be valid in
                // list, which the adapter also reads.
                if(list.get(position) == null){
                    return Content.IMAGESHOW_ITEM_COUNT;
                }
                return 1;
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        // Item spacing of 5dp and 7dp, converted to pixels for the current screen density.
        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 7)));
        mRefreshLayout =  view.findViewById(R.id.imageshow_type_pull_refresh_view);
        if(!"0".equals(typeId)){
            mRefreshLayout.setEnableRefresh(false);
        }
        mRefreshLayout.setEnableRefresh(false);
        BezierCircleHeader header = new BezierCircleHeader(getContext());
        header.setPrimaryColors(getResources().getColor(R.color.main));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is stopped from the response callbacks, not here.
                getData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getData() {
        // Returns while a request is out; both callbacks clear the flag.
        if (isLoad) {
            return;
        }
        isLoad = true;
        startPosition = list.size();
        Map<String, String> param = new HashMap<String, String>();
        param.put("cid", LoginUtil.getCidForString(getContext()));
        param.put("page", String.valueOf(page));
        param.put("pageSize", "24");
        MyHttpUtil.post(getActivity(), url, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                isLoad = false;
                // Stopped on success before parsing, so the footer ends even if the reply carries
                // no data.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // 追加数据
                    if (!StringUtil.isEmpty(result.data)) {
                        List screenshots = JSONUtil.getScreenshotList(result.data);
                        if(!screenshots.isEmpty()){
                            for(int i=0; i<screenshots.size(); i++){
                                list.add(screenshots.get(i));
                                // i restarts at 0 for each page, so ad slots are counted within
                                // the page, not across pages. Example: if IMAGESHOW_ITEM_COUNT
                                // were 3, the step would be 12, so a 24-item page asks for ads
                                // after its 12th and 24th items. The size check needs at least two
                                // entries in the list.
                                if ((i + 1)%(Content.IMAGESHOW_ITEM_COUNT*4)==0 && list.size() > 1) {
                                    AdInfoViewBiddingUtil adInfoViewUtil =  new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_IMAGESHOW_LIST_XXL);
                                    // Full screen width here, where the two-column fragments pass
                                    // half.
                                    adInfoViewUtil.listLoadAd(list, UIUtils.getScreenWidthInPx(ImageShowListFragment.this.getActivity()));
                                }
                            }
                            notifyAdapter();
                            // 设置开始加载的位置
                            startPosition = list.size();
                            // Advanced only when the page had items, so an empty page asks for the
                            // same one next time.
                            page++;
                        }
                    } else {
                        // An empty data string is taken as the end of the list, so load-more is
                        // turned off.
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
                isLoad = false;
                // Page and list are left unchanged, so the next load-more retries the same page.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onFooterRefresh(ScreenshotRefreshView view) {
        page++;
        getData();
        view.onFooterRefreshComplete();
    }

    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        // Example: with 24 items before the request and 24 appended, this calls
        // notifyItemRangeInserted(24, 24). On the first page startPosition is 0, so the whole set
        // is refreshed.
        if(startPosition <= 0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

}
