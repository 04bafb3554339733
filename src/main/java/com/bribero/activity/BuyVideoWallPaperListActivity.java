/*
 * Lists the user's purchased video wallpapers in a two-column grid with load-more paging and no
 * pull-to-refresh. Each purchase record from the server holds a wallpaper as JSON in its content
 * field. initData parses that JSON into a VideoWallPaper and adds it to the list the adapter
 * shows. Load-more raises currentPage before fetching, and a failure or rejection lowers it again.
 * Page 1 replaces the items, and an empty page disables load-more.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.VideoWallPaperItemAdapter;
import com.bribero.bean.BuyVideoWallPaper;
import com.bribero.bean.VideoWallPaper;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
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

import net.tsz.afinal.annotation.view.ViewInject;

//已购买的视频壁纸列表
public class BuyVideoWallPaperListActivity extends BaseActivity {

    @ViewInject(id = R.id.base_title_name)
    private TextView base_title_name;

    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;
    private VideoWallPaperItemAdapter videoWallPaperItemAdapter;
    private List<VideoWallPaper> list;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_buy_videowallpaper);
        initListView();
        initData();
    }

    public void initListView() {
        list = new ArrayList<VideoWallPaper>();

        // Grid with 2 columns.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        videoWallPaperItemAdapter = new VideoWallPaperItemAdapter(this, list);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both spacing values are given in dp and converted to pixels for the screen density.
        recyclerView.addItemDecoration(
                new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 5), UIUtils.dp2px(this, 10)));

        recyclerView.setAdapter(videoWallPaperItemAdapter);

        //不允许下拉刷新
        smartRefreshLayout.setEnableRefresh(false);
        // 设置加载更多的 Footer 样式
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        // 加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request and stepped back in the callbacks if the page cannot
                // be loaded.
                currentPage++;
                initData();
            }
        });
    }

    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", LoginUtil.getCidForString(this.currActivity));
        params.put("page", StringUtil.getValue(currentPage));
        MyHttpUtil.post(this, URLConfig.URL_BUY_VIDEO_WALLPAPER_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String retData) {
                // Ends the footer animation before the result is examined, in both callbacks.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(retData);
                if (result.success) {
                    List<BuyVideoWallPaper> buyVideoWallPapers = JSONArray.parseArray(result.data, BuyVideoWallPaper.class);
                    if (buyVideoWallPapers == null || buyVideoWallPapers.isEmpty()) {
                        // A null or empty page means there is nothing more to load, so load-more
                        // stays off from then on.
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        if (currentPage == 1) {
                            // Page 1 replaces the current items; later pages append.
                            list.clear();
                        }
                        // 每条购买记录的 content 中保存的是视频壁纸的 JSON
                        for (int i = 0; i < buyVideoWallPapers.size(); i++) {
                            JSONObject content = JSON.parseObject(buyVideoWallPapers.get(i).getContent());
                            VideoWallPaper videoWallPaper = JSON.toJavaObject(content, VideoWallPaper.class);
                            // One wallpaper per purchase record, added in the order the server
                            // returned them.
                            list.add(videoWallPaper);
                        }
                        videoWallPaperItemAdapter.notifyDataSetChanged();
                    }

                    // Checked against all items loaded so far, not just this page.
                    if (list.isEmpty()) {
                        view_empty_layout.setVisibility(View.VISIBLE);
                    } else {
                        view_empty_layout.setVisibility(View.GONE);
                    }
                } else if (currentPage > 1) {
                    // A rejected request steps the page back so the same page is requested on the
                    // next load-more.
                    currentPage--;
                }
            }

            @Override
            public void fail(String error) {
                smartRefreshLayout.finishLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
                toast(R.string.alert_internet_error);
            }
        });
    }

    public void back(View v) {
        finish();
    }
}
