/*
 * Shows one category's video wallpapers as a paged grid with a load-more footer and a placeholder
 * for an empty category. The category id comes from the constructor and is stored in the fragment
 * arguments. onCreateView reads it back, so a re-created instance requests the same category.
 * onActivityCreated builds the grid and requests page 1 at once. Further pages come from the
 * load-more footer, and currentPage and startPosition carry paging state between calls so only the
 * new rows are announced to the adapter.
 */
package com.bribero.fragment.videowallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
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

public class VideoWallPaperTypeFragment extends BaseFragment {

    private int currentPage = 1;
    //列表展示
    private List<VideoWallPaper> list;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private VideoWallPaperItemAdapter videoWallPaperItemAdapter;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    private MyGridLayoutManager myGridLayoutManager;
    private int startPosition;
    /**
     * Category id sent with every request; this default is kept when the constructor gets an empty
     * id or the fragment has no arguments.
     */
    private String typeId = "315897";
    /**
     * The framework re-creates fragments through this no-argument constructor; onCreateView then
     * reads typeId back from the arguments.
     */
    public VideoWallPaperTypeFragment(){

    }
    public VideoWallPaperTypeFragment(String typeId) {
        // An empty argument keeps the default id instead of replacing it.
        if (StringUtil.isNotEmpty(typeId)) {
            this.typeId = typeId;
        }
        // The chosen id, default or given, is written to the arguments so onCreateView can restore
        // it.
        Bundle args = new Bundle();
        args.putString("typeId", this.typeId);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the field keeps its default id.
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId");
        }
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list made by init is replaced in initListView, which binds the adapter to its own
        // list and starts the first request.
        init();
        initListView();
    }
// 初始化

    public void init() {
        list = new ArrayList<VideoWallPaper>();
    }

    //初始化列表
    public void initListView() {
        list = new ArrayList<VideoWallPaper>();
        myGridLayoutManager = new MyGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(myGridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 10)));
        videoWallPaperItemAdapter = new VideoWallPaperItemAdapter(getActivity(), list);
        recyclerView.setAdapter(videoWallPaperItemAdapter);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // The first page is requested right after the grid and footer are set up, with no outside
        // trigger.
        getData();
    }


    public void getData() {
        // Index where the new batch will start; with 20 rows already loaded it is 20.
        startPosition = list.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", StringUtil.getValue(currentPage));
        map.put("typeId", StringUtil.getValue(typeId));
        MyHttpUtil.post(getActivity(), URLConfig.URL_VIDEO_WALLPAPER_TYPE_DATA, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    List<VideoWallPaper> videoWallPaperList = JSONArray.parseArray(result.data, VideoWallPaper.class);
                    // An empty or missing page means the category has no more wallpapers, so
                    // load-more is turned off and currentPage kept.
                    if (videoWallPaperList == null || videoWallPaperList.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        list.addAll(videoWallPaperList);
                        //更新列表
                        notifyAdapter();
                        startPosition = list.size();
                        //如果是第一页则隐藏默认页面
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                        }
                        currentPage++;
                    }
                }
                // Covers an empty first page and a reply with success false before anything was
                // loaded. In both cases the grid is refreshed to empty, the placeholder shown and
                // load-more stopped.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                smartRefreshLayout.finishLoadMore();
                // The page number is kept, so a later load-more asks for the same page.
                closeDialog();
            }
        });
    }

    private void notifyAdapter() {
        // A value of 0 means there were no rows before this batch, so the whole set is refreshed.
        if (startPosition <= 0) {
            videoWallPaperItemAdapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows shown and 20 added, startPosition is 20, so this announces 20
            // inserted rows starting at position 20.
            videoWallPaperItemAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
