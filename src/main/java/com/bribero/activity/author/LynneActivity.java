/*
 * Shows the screen for AuthorId.LYNNE: an image banner on top and a paged grid of that author's
 * fonts below, with buttons that open web pages. onCreate first computes the content width, then
 * starts the banner request, then builds the grid and its load-more listener, then requests the
 * first page; the banner and list requests run on their own. getData returns early while a page is
 * pending, appends each reply to the list shared with the adapter, and counts every font in
 * showCount across pages so that an ad slot is requested after each FONT_ITEM_COUNT * 4 fonts. An
 * empty page turns off load-more, and a failed one clears the flag so the next pull retries the
 * same page.
 */
package com.bribero.activity.author;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.AuthorFontAdapter;
import com.bribero.bean.Font;
import com.bribero.bean.Mainad;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AuthorId;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class LynneActivity extends BaseActivity {

    // ---------------↓↓↓ 显示 组件 ↓↓↓---------------
    @ViewInject(id = R.id.refreshLayout)
    private RefreshLayout mRefreshLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.lynne_slideshowView)
    private Banner slideShowView; // 头部广告
    @ViewInject(id = R.id.back, click = "back")
    private ImageView back;
    @ViewInject(id = R.id.lynne_wb, click = "toWb")
    private TextView lynne_wb;
    @ViewInject(id = R.id.lynne_gzh, click = "toGzh")
    private TextView lynne_gzh;

    private AuthorFontAdapter adapter;
    /**
     * Shared with the adapter. It mixes Font items with other entries such as ads, which the span
     * lookup places on rows of their own.
     */
    private List<Object> list = new ArrayList<Object>();

    /**
     * Screen width in pixels less 20dp, handed to the adapter so it can size its cells.
     */
    private int width; // 列表内容宽度
    private int startPosition; // 开始加载的位置

    private JSONUtil jsonUtil = new JSONUtil();

    private List<Mainad> topList = new ArrayList<>();
    private int page = 1; // 默认从第一页开始
    private boolean loading; // A page request is awaiting its reply.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lynne);

        init();
        initShowView();
        initListView();
        getData();
    }

    public void init() {
        // Read once from the display metrics; the list keeps this width even if the screen later
        // changes size.
        width = getResources().getDisplayMetrics().widthPixels
                - UIUtils.dp2px(LynneActivity.this, 20);
    }

    public void initShowView() {
        Map<String, String> params = new HashMap<String, String>();
        // The banner uses main ads with location "4". A failed request is only logged, so the
        // banner is left unconfigured.
        params.put("location", "4");
        MyHttpUtil.post(LynneActivity.this, URLConfig.URL_MAINAD_LIST, params,
                new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String json) {
                        JSONUtil.Result result = JSONUtil.getResult(json);
                        if (result.success) {
                            // Replaces topList with the parsed ads, and each ad adds its
                            // getHttpUrl value to the images shown.
                            topList = new JSONUtil().getMainadList(result.data);
                            List<String> imgs = new ArrayList<String>();
                            for (Mainad mainad : topList) {
                                imgs.add(mainad.getHttpUrl());
                            }
                            createTopBanner(imgs);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        LogUtil.w(msg);
                    }
                });
    }

    public void createTopBanner(List<String> imgs) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // The banner height follows the screen width: a 1080px-wide screen gives (int)(1080 / 2.3)
        // = 469px, with a 3px top margin.
        wm.getDefaultDisplay().getSize(point);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (point.x / 2.3));
        layoutParams.setMargins(0, 3, 0, 0);
        slideShowView.setLayoutParams(layoutParams);
        // Hands the images to BannerUtil together with the value 5000L.
        new BannerUtil().show(this, slideShowView, imgs, 5000L);
    }

    public void initListView() {
        adapter = new AuthorFontAdapter(list, currActivity, R.drawable.bg_lynne);
        adapter.setWidth(width);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(LynneActivity.this, Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A Font takes one cell and any other entry spans the whole row. If the lookup
                // throws, for example for a position past the end of the list, the entry also gets
                // a full row.
                try {
                    if (list.get(position) instanceof Font) {
                        return 1;
                    } else {
                        return Content.FONT_ITEM_COUNT;
                    }
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 2), UIUtils.dp2px(this, 3)));
        // 上拉加载
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getData ignores calls while a page is pending, so repeated pulls do not
                // duplicate requests; the spinner is closed at once either way.
                getData();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 数据获取
     */
    public void getData() {
        if (loading) {
            return;
        }
        loading = true;
        // Marks where this page's rows will begin, for the range insert in notifyAdapter.
        startPosition = list.size();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", AuthorId.LYNNE.id);
        params.put("page", String.valueOf(page));
        MyHttpUtil.post(currActivity, URLConfig.URL_LYNNE_LIST, params,
                new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String json) {
                        loading = false;
                        JSONUtil.Result result = JSONUtil.getResult(json);
                        if (result.success) {
                            // This local list hides the field, so the field is always reached
                            // through LynneActivity.this.list.
                            List list = jsonUtil.getList(result.data);
                            if (list == null || list.isEmpty()) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    LynneActivity.this.list.add(list.get(i));
                                    // Unlike a per-page index, showCount is never reset, so the ad
                                    // rhythm continues across page boundaries; the list.size() > 1
                                    // check keeps an ad from being the first entry.
                                    LynneActivity.this.showCount++;
                                    // 每 4 行，显示一个广告
                                    if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0 && LynneActivity.this.list.size() > 1) {
                                        new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_AUTHOR_XXL)
                                                .listLoadAd(LynneActivity.this.list, UIUtils.getScreenWidthInPx(LynneActivity.this.currActivity));
                                    }
                                }
                                // The item view cache is sized to the whole list, so every loaded
                                // row keeps its view when scrolled away.
                                recyclerView.setItemViewCacheSize(LynneActivity.this.list.size());
                                notifyAdapter();
                                // Page and startPosition advance only after a non-empty reply; an
                                // empty one disables load-more instead.
                                startPosition = LynneActivity.this.list.size();
                                page++;
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // Clearing the flag lets the next pull retry the same page, since page was
                        // not advanced.
                        loading = false;
                    }
                });
    }


    /**
     * Opens MyWebViewActivity, passing a fixed address under the "url" key.
     */
    public void toWb(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://social.example/u/1000000000");
        this.forward(MyWebViewActivity.class, bundle);
    }

    /**
     * Running count of fonts added since the screen opened, used only for ad placement.
     */
    private int showCount;

    private void notifyAdapter() {
        // Does nothing if it is called before initListView has created the adapter.
        if (adapter == null) {
            return;
        }
        // The first page (startPosition 0) refreshes everything. Later pages insert a range: 24
        // rows before and 36 after gives (24, 12).
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    /**
     * Closes the screen; any pending reply still runs its callback.
     */
    public void back(View view) {
        finish();
    }

}
