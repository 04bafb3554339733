/*
 * A list fragment for one bell category. It pages through the category's items from URL_BELL_TYPE
 * and appends them to a list shown by BellItemAdapter, starting a feed ad load after every fifth
 * item. onCreateView restores the category id from the arguments, creates the list and wires the
 * views, but the first request is left to initData, which isCreate limits to once per instance.
 * Later pages come from the load-more footer. Each successful page advances page; an empty data
 * field turns off load-more and, on the first page, shows the empty image.
 */
package com.bribero.fragment.bell;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.BellItemAdapter;
import com.bribero.bean.BellResult;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class BellTypeFragment extends BaseFragment implements ScreenshotRefreshView.OnFooterRefreshListener {
    private Activity activity;
    private RecyclerView listView;
    // 分类ID
    private String typeId;
    private ImageView empty;
    private JSONUtil jsonUtil;
    private FinalDb finalDb;
    /**
     * Typed as Object because the same list is filled with BellBean items and is also handed to
     * the ad loader.
     */
    private List<Object> list;
    private BellItemAdapter adapter;
    /**
     * List size before the pending append; notifyAdapter uses it to choose between a full refresh
     * and a range insert.
     */
    private int startPosition;
    private MyLinearLayoutManager linearLayoutManager;
    // 分页参数
    private int page = 0;
    private boolean isCreate = false;
    private RefreshLayout mRefreshLayout;

    public BellTypeFragment() {

    }

    /**
     * The id is also stored in the arguments so that a fragment rebuilt through the no-arg
     * constructor can recover it in onCreateView.
     */
    public BellTypeFragment(String typeId){
        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        setArguments(args);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId");
        }
        View view = inflater.inflate(R.layout.fragment_bell_type, null);
        init();
        initView(view);
        return view;
    }

    public void init() {
        this.activity = getActivity();
        jsonUtil = new JSONUtil();
        list = new ArrayList<>();
    }

    /**
     * 显示时候加载数据
     */
    public void initData(){
        // Guards against reloading page 0 each time the fragment is shown again.
        if(!isCreate){
            getData();
            isCreate = true;
        }
    }

    public void initView(View v) {
        empty = (ImageView) v.findViewById(R.id.bell_type_empty);
        listView = (RecyclerView) v.findViewById(R.id.bell_type_recyclerview);
        adapter = new BellItemAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        linearLayoutManager = new MyLinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new RecyclerViewSpace(10, 20));
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.bell_type_pull_refresh_view);
        // Pull-down refresh is off; new data only arrives through load-more at the bottom.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
                // The footer is closed when the data arrives, in the request callback.
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getData(){
        // Recorded before the request so the callback knows where the new rows begin.
        startPosition = list.size();
        // The loading dialog is closed in both the success and fail callbacks.
        showDialog("正在加载");
        Map<String, String> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("page", String.valueOf(page));

        MyHttpUtil.post(getActivity(), URLConfig.URL_BELL_TYPE, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // The footer is closed first, so it stops spinning whether or not the response
                // holds data.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                // A result that is not success adds nothing and leaves page unchanged; only the
                // dialog is closed.
                if(result.success) {
                    if(!StringUtil.isEmpty(result.data)) {
                        List<BellResult.BellBean> tempList = JSON.parseArray(result.data, BellResult.BellBean.class);
                        int size = tempList.size();
                        // The loop counts from 1 so that i % 5 hits after the 5th, 10th, and later
                        // items; for example, 12 items start two ad loads, after items 5 and 10.
                        for (int i = 1; i <= size; i++) {
                            BellResult.BellBean bell = tempList.get(i - 1);
                            list.add(bell);
                            if (i % 5 == 0){
                                // 加信息流广告
                                new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADMOB_BELL_XXL).listLoadAd(list, UIUtils.getScreenWidthInPx(getActivity()));
                            }
                        }
                        // startPosition still holds the size from before this page, so the adapter
                        // sees the whole appended range.
                        notifyAdapter();
                        startPosition = list.size();
                        page++;
                    } else {
                        // An empty page means the end of the category; load-more is turned off and
                        // page is not advanced.
                        mRefreshLayout.setEnableLoadMore(false);
                        if(page == 0){
                            showEmpty();
                        }
                    }

                }
                closeDialog();
            }

            @Override
            public void fail(String data) {
                mRefreshLayout.finishLoadMore();
                // showEmpty only shows the image when nothing has been loaded yet, so a failed
                // later page keeps the existing rows visible.
                showEmpty();
                closeDialog();
            }
        });
    }

    @Override
    public void onFooterRefresh(ScreenshotRefreshView view) {
        // This footer callback advances page before requesting, then reports the footer done
        // straight away rather than waiting for the response.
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

    private void notifyAdapter(){
        // The first page does a full refresh. Otherwise, for example, with 20 items before and 30
        // after, this calls notifyItemRangeInserted(20, 10).
        if(startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
