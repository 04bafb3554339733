/*
 * Main video wallpaper screen: a horizontal strip of categories above a paged grid of wallpapers
 * for one category. Loading is chained. onViewCreated builds both lists, then initType fetches the
 * categories, takes the first one as currentType, caches the rest in SpUtil, and only then calls
 * loadData for page 1 of that category. Later pages come from the load-more footer, with
 * currentPage and startPosition kept between requests so only new rows are announced to the
 * adapter. Header buttons open the category, search and purchase-list screens or close the host
 * activity.
 */
package com.bribero.fragment.videowallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.BuyVideoWallPaperListActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.videowallpaper.VideoWallPaperQueryActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperTypeActivity;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.adapter.VideoWallPaperTypeItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.bean.VideoWallPaperType;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewLinearSpace;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.SpUtil;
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

public class VideoWallPaperFragment extends BaseFragment {


    //列表展示
    private List<VideoWallPaper> list;
    private VideoWallPaperItemAdapter videoWallPaperItemAdapter;
    /**
     * Next page of the current category to request, starting at 1; it advances only when a reply
     * carries a non-empty data string.
     */
    private int currentPage = 1;
    /**
     * Index where the batch being loaded begins, read by notifyAdapter to pick a full refresh or a
     * range insert.
     */
    private int startPosition;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;


    /**
     * 相关分类
     */
    @ViewInject(id = R.id.videowallpaper_type_recyclerview)
    private RecyclerView videowallpaper_type_recyclerview;
    private List<VideoWallPaperType> typeList;
    private VideoWallPaperTypeItemAdapter videoWallPaperTypeItemAdapter;
    /**
     * The click value names the handler method the injector calls, so typeClick must keep this
     * exact name and a View parameter; the same holds for queryClick, back and buyList.
     */
    @ViewInject(click = "typeClick", id = R.id.videowallpaper_main_type)
    private ImageView videowallpaper_main_type;
    @ViewInject(click = "queryClick",id = R.id.videowallpaper_main_query)
    private LinearLayout videowallpaper_main_query;
    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;
    /**
     * Category whose wallpapers fill the grid; it is null until the type request succeeds, and
     * loadData sends its id.
     */
    private VideoWallPaperType currentType;
    @ViewInject(click = "buyList", id = R.id.videowallpaper_buy_list)
    private TextView videowallpaper_buy_list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videowallpaper, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: both lists and their adapters must exist before initType, whose callback
        // fills typeList and calls loadData.
        init();
        initTypeList();
        initListView();
        initType();
    }


    public void initTypeList() {
        //初始化列表
        typeList = new ArrayList<VideoWallPaperType>();
        videoWallPaperTypeItemAdapter = new VideoWallPaperTypeItemAdapter(typeList, getActivity());
        videowallpaper_type_recyclerview.setAdapter(videoWallPaperTypeItemAdapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        // Categories scroll sideways in a single row.
        layoutManager.setOrientation(MyLinearLayoutManager.HORIZONTAL);
        videowallpaper_type_recyclerview.setLayoutManager(layoutManager);
        videowallpaper_type_recyclerview.addItemDecoration(new RecyclerViewLinearSpace(UIUtils.dp2px(getActivity(), 20), 0));
    }

    public void initType() {
        MyHttpUtil.post(getActivity(), URLConfig.URL_VIDEO_WALLPAPER_TYPE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    //列表展示
                    typeList.addAll(JSONArray.parseArray(result.data, VideoWallPaperType.class));
                    // The first category returned becomes the grid's category and is taken out, so
                    // the strip lists only the remaining ones. Example: types A, B, C give
                    // currentType A and a strip showing B and C.
                    currentType = typeList.get(0);
                    typeList.remove(0);
                    // The cache is written after the removal, so the JSON stored under
                    // key_video_wallpaper_type excludes currentType as well.
                    SpUtil.getInstance(getActivity()).write("key_video_wallpaper_type", JSON.toJSONString(typeList));
                    videoWallPaperTypeItemAdapter.notifyDataSetChanged();
                    // The first wallpaper page is requested only here, once currentType is known.
                    loadData();
                }
            }

            @Override
            public void fail(String msg) {
                // On failure only a warning is logged; no category is set and no wallpapers are
                // requested.
                LogUtil.w(msg);
            }
        });
    }

    //初始化列表
    public void initListView() {
        list = new ArrayList<VideoWallPaper>();
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        videoWallPaperItemAdapter = new VideoWallPaperItemAdapter(getActivity(), list);
        //避免刷新闪烁问题
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 10)));
        recyclerView.setAdapter(videoWallPaperItemAdapter);
        recyclerView.setItemViewCacheSize(90);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more calls loadData, which reads currentType.getId(), so it relies on the type
        // request having already succeeded.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }


    //加载后台数据
    public void loadData() {
        startPosition = list.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", StringUtil.getValue(currentPage));
        map.put("typeId", currentType.getId());
        MyHttpUtil.post(getActivity(), URLConfig.URL_VIDEO_WALLPAPER_TYPE_DATA, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    // The end of the category is detected only from an empty data string;
                    // load-more is then switched off and currentPage kept. A non-empty string that
                    // parses to no rows still advances currentPage.
                    if (StringUtil.isEmpty(result.data)) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        list.addAll(JSONArray.parseArray(result.data, VideoWallPaper.class));
                        //更新列表
                        notifyAdapter();
                        startPosition = list.size();
                        currentPage++;
                    }
                }
            }

            @Override
            public void fail(String msg) {
                // The footer is stopped and the page number kept, so another load-more retries the
                // same page.
                smartRefreshLayout.finishLoadMore();
                LogUtil.w(msg);
            }
        });
    }

    private void notifyAdapter() {
        // No rows existed before this batch, so the whole data set is refreshed.
        if (startPosition <= 0) {
            videoWallPaperItemAdapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows shown and 20 added, startPosition is 20, so this announces 20
            // inserted rows starting at position 20.
            videoWallPaperItemAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }


    public void init() {

    }

    public void typeClick(View view) {
        //选择分类
        forward(VideoWallPaperTypeActivity.class);
    }
    public void queryClick(View view) {
        //查询
        forward(VideoWallPaperQueryActivity.class);

    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    public void back(View view) {
        getActivity().finish();
    }

    public void buyList(View view) {
        // Without a login the user is sent to LoginActivity and the purchase list is not opened;
        // the return keeps the second screen from starting.
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
            return ;
        }
        forward(BuyVideoWallPaperListActivity.class);
    }
}
