/*
 * Shows the collected video wallpapers as a paged grid with a load-more footer. Each page is
 * requested with the page number and the cid from LoginUtil. Every returned collect record carries
 * its wallpaper as a JSON string in its content field, which is parsed into a VideoWallPaper and
 * appended to the list the adapter draws from. currentPage and startPosition carry paging state
 * between requests, so only the new rows are announced to the adapter. Loading starts through
 * initData (once), the load-more gesture, or the collect event registered in init, which clears
 * the list and starts again from page 1.
 */
package com.bribero.fragment.videowallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.bean.VideoWallPaperCollect;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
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

public class CollectVideoWallPaperFragment extends BaseFragment {

    /**
     * Next page number to request, starting at 1; it advances only after a non-empty page is
     * added, so a failed or empty response leaves the same page to be asked for again.
     */
    private int currentPage=1;
    private JSONUtil jsonUtil;
    //列表展示
    private List<VideoWallPaper> list;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private VideoWallPaperItemAdapter videoWallPaperItemAdapter;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    //请求地址
    private String url;
    private int messageType;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * Starts true so init shows the placeholder, and is cleared once the first page arrives; it is
     * only read in init.
     */
    private boolean isDefault = true;
    /**
     * Index in list where the batch being loaded begins; notifyAdapter uses it to choose between a
     * full refresh and a range insert.
     */
    private int startPosition;
    /**
     * Guards initData so that repeated calls load the first page only once; refresh and load-more
     * go through loadData directly.
     */
    private boolean isCreate=false;
    private View currentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Binds the @ViewInject fields from the inflated view; init and initListView use those
        // fields, so this must run first.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before initListView, which then replaces list with the instance the adapter is
        // bound to; the callbacks read the field when they run, so they see that later list.
        init();
        initListView();
    }

    /**
     * The first page is not requested in onActivityCreated; it waits for this call, which runs
     * loadData only on its first invocation.
     */
    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate=true;
        }
    }

// 初始化

    public void init() {
        jsonUtil = new JSONUtil();
        list = new ArrayList<VideoWallPaper>();
        if (isDefault) {
            defaultLayout.setVisibility(View.VISIBLE);
        }
        // The collect event reloads the whole collection from page 1.
        EventUtil.getInstance().setVideoWallPaperCollectEvent(new EventUtil.VideoWallPaperCollectEvent() {

            @Override
            public void refersh() {
                currentPage=1;
                startPosition=0;
                // Load-more is turned back on because an earlier empty page switches it off.
                smartRefreshLayout.setEnableLoadMore(true);
                // The size is read before clearing so the removal notice covers every old row;
                // after clear it would be 0.
                int size=list.size();
                list.clear();
                videoWallPaperItemAdapter.notifyItemRangeRemoved(0,size);
                loadData();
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
        // Keeps up to 90 off-screen item views cached so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(90);
        // Pull-to-refresh is off and only the load-more footer is used; a full reload comes
        // through the collect event instead.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }


    //加载后台数据
    public void loadData() {
        // Recorded before the request so notifyAdapter knows the index of the first new row; with
        // 20 rows already shown it is 20.
        startPosition = list.size();
        //准备参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", StringUtil.getValue(currentPage));
        map.put("cid", LoginUtil.getCidForString(getActivity()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_VIDEO_WALLPAPER_COLLECT_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                // The footer animation is stopped on every successful reply, whether or not it
                // carries rows.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    List<VideoWallPaperCollect> videoWallPaperCollectList = JSONArray.parseArray(result.data, VideoWallPaperCollect.class);
                    // An empty or missing page ends the collection, so load-more is switched off
                    // and currentPage stays unchanged.
                    if (videoWallPaperCollectList == null || videoWallPaperCollectList.isEmpty()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        for(int i=0;i<videoWallPaperCollectList.size();i++){
                            VideoWallPaperCollect videoWallPaperCollect = videoWallPaperCollectList.get(i);
                            // The wallpaper sits in the record's content as a JSON string, so it
                            // is parsed twice: first to a JSONObject, then to VideoWallPaper.
                            JSONObject jsonObject = JSON.parseObject(videoWallPaperCollect.getContent());
                            VideoWallPaper videoWallPaper=JSON.toJavaObject(jsonObject, VideoWallPaper.class);
                            list.add(videoWallPaper);
                        }
                        //更新列表
                        notifyAdapter();
                        startPosition = list.size();
                        //如果是第一页则隐藏默认页面
                        if (currentPage == 1) {
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        currentPage++;
                    }
                }
                // Runs after both branches and fires only when nothing has been added yet, such as
                // an empty first page or a reply with success false. Example: a first reply with
                // no rows leaves currentPage at 1 and list empty, so the grid is refreshed to
                // empty, the placeholder shown and load-more stopped.
                if (currentPage == 1 && list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String msg) {
                smartRefreshLayout.finishLoadMore();
                // The list and currentPage are left as they were, so the next load-more asks for
                // the same page.
                closeDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void notifyAdapter() {
        // A startPosition of 0 means the list was empty before this batch, so the whole data set
        // is refreshed instead of a range insert.
        if (startPosition <= 0) {
            videoWallPaperItemAdapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows shown and 20 added, startPosition is 20, so this announces 20
            // inserted rows starting at position 20.
            videoWallPaperItemAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

}
