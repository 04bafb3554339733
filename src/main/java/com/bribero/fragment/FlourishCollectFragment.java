/*
 * Shows a two-column grid of flourish items loaded page by page from the server. Views are
 * injected in onCreateView, the list, adapter and footer are set up in onActivityCreated, and
 * initData then sends the first request once. Each successful non-empty page is appended and
 * advances the page, an empty page stops load-more, and when the first page yields nothing a
 * default layout is shown in place of the grid.
 */
package com.bribero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.R;
import com.bribero.adapter.FlourishListAdapter;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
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

public class FlourishCollectFragment extends BaseFragment{

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    private FlourishListAdapter flourishListAdapter;
    private View currentView;

    /**
     * Created in init and replaced in initListView; the adapter holds the second list, which
     * loadData appends to.
     */
    private List<Flourish> list;
    /**
     * Page sent in the next request; it starts at 1 and advances only after a non-empty successful
     * page.
     */
    private int currentPage = 1;
    private int startPosition;

    /**是否显示默认页面*/
    private boolean isDefault = true;
    /**
     * Stops initData from sending more than one first-page request.
     */
    private boolean isCreate = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Binds the @ViewInject fields to views in the inflated layout; they stay null until this
        // runs.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    public void initData() {
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so the injected views are ready; loadData reads the list
        // made here and must not run earlier.
        init();
        initListView();
    }

    public void init(){
        list = new ArrayList<>();
    }

    public void initListView(){
        list = new ArrayList<>();
        MyGridLayoutManager manager = new MyGridLayoutManager(getContext(),2);

        flourishListAdapter = new FlourishListAdapter(getActivity(),list);
        recyclerView.setAdapter(flourishListAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UIUtils.dp2px(getActivity(),10.0F), true));
        recyclerView.setLayoutManager(manager);

        // The load-more footer shows pulsing balls in the page title color, with the Scale spinner
        // style.
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
                // The footer is closed later, when the request finishes in its callback.
            }
        });
    }

    public void loadData() {

        // Remembered so that notifyAdapter inserts only the rows this reply adds; for example, 10
        // items plus 10 new ones gives an insert of 10 rows at index 10.
        startPosition = list.size();// 设置开始位置
        Map<String,String> params = new HashMap<>();
        params.put("page",StringUtil.getValue(currentPage));
        params.put("cid",LoginUtil.getCidForString(getActivity()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_FLOURISH_COLLECT_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if(result.success){
                    List<Flourish> flourishList = JSONArray.parseArray(result.data,Flourish.class);
                    if(flourishList == null || flourishList.isEmpty()){
                        // An empty page marks the end, so load-more is turned off and currentPage
                        // is not advanced.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }else {
                        list.addAll(flourishList);
                        notifyAdapter();

                        // The default layout is hidden only when the first page brings items.
                        if(currentPage == 1){
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Runs whether or not the result succeeded: if nothing has loaded yet, the grid is
                // refreshed and the default layout is shown with load-more off.
                if(currentPage == 1 && list.isEmpty()){
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String error) {
                smartRefreshLayout.finishLoadMore();
                // A failure closes the footer and the shared progress dialog; currentPage is kept,
                // so the next pull asks for the same page.
                closeDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void notifyAdapter() {
        // A startPosition of 0 means the first page, which is redrawn in full; later pages notify
        // only the inserted range.
        if (startPosition <= 0) {
            flourishListAdapter.notifyDataSetChanged();
        } else {
            flourishListAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
