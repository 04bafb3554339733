/*
 * Shows one font ranking: day, month or total, chosen by the constructor's type. A banner at the
 * top holds the first three fonts, and a paged grid below holds the rest. onViewCreated seeds
 * random request values, wires the app bar listener, grid and load-more, picks three blurred
 * backgrounds, and collects the tab titles from the shared title layout. initData fires the first
 * loadData once. Each later page is appended on load-more. App bar scrolling sets the status bar
 * alpha and, through scrollFraction, the title layout background and tab text colors.
 */
package com.bribero.fragment.ranking;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.RankingFontListAdapter;
import com.bribero.adapter.RankingTopPagerAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BlurBitmap;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.viewpager.RankingTabPageIndicator;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.bribero.util.status.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhpan.bannerview.BannerViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RankingListFragment extends BaseFragment {

    @ViewInject(id = R.id.banner_view)
    private BannerViewPager bannerViewPager;

    @ViewInject(id = R.id.ranking_refresh_view)
    private RefreshLayout mRefreshLayout;

    @ViewInject(id = R.id.ranking_listview)
    private RecyclerView listView;

    //透明度调节
    @ViewInject(id = R.id.ranking_appbarLayout)
    private AppBarLayout ranking_appbarLayout;// 顶部Head布局

    //顶部图片
    @ViewInject(id = R.id.ranking_bg)
    private ImageView ranking_bg;

    private JSONUtil jsonUtil = new JSONUtil();

    private FileUtils utils = new FileUtils();

    /**
     * Items shown by the adapter: Font entries plus whatever the ad helper adds. The span lookup
     * gives each Font one cell and anything else a full row.
     */
    private List<Object> list;

    private RankingFontListAdapter adapter;

    //页码
    private int page = 1;

    /**
     * The first fonts of page one, at most three, shown as banner pages.
     */
    private List<Font> topList;

    //随机起始值
    private int start;
    //步值
    private int step;

    // 记录item
    private int startPosition;

    /**
     * Also picks which tab gets the selected colors: index type - 1, so type 1 highlights tab 0.
     */
    private int type;

    private String key;

    private String url;

    /**
     * App bar offset divided by height. It is 0 at rest and goes above 1 once scrolled past
     * height, at which point the title background is fully opaque and the tab colors switch.
     */
    private float scrollFraction;

    private List<TextView> titleList;

    /**
     * Layout passed in by the host. It stays null with the no-arg constructor, so titleList is
     * never filled and setTitleBg returns at once.
     */
    private RelativeLayout ranking_title_layout;

    private int width;

    private Random random = new Random();

    /**
     * Three blurred bitmaps, where entry i is the background for banner page i.
     */
    private List<Bitmap> bgList = new ArrayList<>();

    private MyGridLayoutManager gridLayoutManager;

    /**
     * Makes initData load the first page only once, however often the host calls it.
     */
    private boolean isCreate = false;

    /**
     * Counts fonts appended across all pages, not ads, and sets when the ad helper is called.
     */
    private int showCount;

    private boolean isShow;

    /**
     * Scaled 500 units; the divisor that turns the app bar offset into scrollFraction.
     */
    private int height;

    /**
     * Set while a request is in flight. Both callbacks clear it, so overlapping load-more calls
     * are dropped.
     */
    private boolean isLoading;

    public RankingListFragment() {
    }

    //type: 1日排行, 2月排行, 其他为总排行
    public RankingListFragment(int type, RelativeLayout ranking_title_layout) {
        this.ranking_title_layout = ranking_title_layout;
        height = WindowUtil.getHeightScaleValue(getContext(), 500);
        this.type = type;
        // Case 3 and any unknown type share the total ranking key and URL.
        switch (type) {
            case 1:
                //日排行
                key = "key_ranking_day";
                url = URLConfig.URL_RANKING_DAY_GZIP;
                break;
            case 2:
                //月排行
                key = "key_ranking_month";
                url = URLConfig.URL_RANKING_MONTH_GZIP;
                break;
            case 3:
            default:
                //总排行
                key = "key_ranking_all";
                url = URLConfig.URL_RANKING_ALL_GZIP;
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_font_ranking, null);
        // Fills the @ViewInject fields from v; it must run before onViewCreated touches any of
        // them.
        FinalActivity.initInjectedView(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs first so width is set before loadData hands it to the ad helper. initBg needs
        // ranking_bg already injected.
        init();
        initView();
        initBg();
        initTitleLayout();
    }

    public void initData() {
        if (!isCreate) {
            isCreate = true;
            loadData();
        }
    }

    public void init() {
        // start is 2 to 7 and step is 0 to 39. They are fixed for the fragment's life and sent
        // with every page request.
        start = random.nextInt(6) + 2;
        step = random.nextInt(40);
        // Screen width minus 10dp, passed to the ad helper as the width for ad items.
        width = getActivity().getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(getActivity(),10);
    }

    public void initView() {
        list = new ArrayList<>();
        topList = new ArrayList<>();

        ranking_appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) > 0) {
                    // The status bar alpha runs from 0 to full over the app bar's scroll range.
                    // scrollFraction is measured against the fixed scaled height instead, so it
                    // can pass 1.
                    StatusBarUtil.setStatusBarColor(getActivity(), changeAlpha(getResources().getColor(R.color.main), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                    // For example, with height 1000 and an offset of -500, scrollFraction is 0.5
                    // and the title background is half opaque.
                    scrollFraction = Math.abs(verticalOffset * 1.0f) / height;
                    setTitleBg();
                }
            }
        });

        adapter = new RankingFontListAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        gridLayoutManager = new MyGridLayoutManager(getActivity(), Content.FONT_ITEM_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position past the end of list falls back to a full-row span instead of
                // throwing.
                try {
                    return list.get(position) instanceof Font ? 1 : Content.FONT_ITEM_COUNT;
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        // Two columns with 10dp spacing; the true flag also spaces the outer edges.
        RecyclerView.ItemDecoration decoraion = new GridSpacingItemDecoration(2, UIUtils.dp2px(getContext(), 10), true);
        listView.addItemDecoration(decoraion);
        //禁用下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
                // The footer is closed right away, not when the request answers; new items show up
                // later through notifyAdapter.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    public void initTitleLayout() {
        if (ranking_title_layout == null) {
            return;
        }
        RankingTabPageIndicator id_indicator = ranking_title_layout.findViewById(R.id.id_indicator);
        if (id_indicator == null) {
            return;
        }
        // The indicator's first child is taken as the row of tabs, and every child in it is cast
        // to TextView.
        LinearLayout tabRow = (LinearLayout) id_indicator.getChildAt(0);
        if (tabRow == null) {
            return;
        }
        titleList = new ArrayList<>();
        int childCount = tabRow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView title = (TextView) tabRow.getChildAt(i);
            titleList.add(title);
        }
    }

    public void changeTitleBg() {
        // Lets the host reapply the title colors from the current scrollFraction without a scroll
        // event.
        setTitleBg();
    }

    //修改标题栏背景透明度和标题文字颜色
    private void setTitleBg() {
        if (titleList == null) {
            return;
        }
        // Clamps the background alpha at full once scrollFraction passes 1.
        if (scrollFraction <= 1) {
            ranking_title_layout.setBackgroundColor(changeAlpha(getResources().getColor(R.color.main_bg), scrollFraction));
        } else {
            ranking_title_layout.setBackgroundColor(changeAlpha(getResources().getColor(R.color.main_bg), 1));
        }
        if (scrollFraction > 1) {
            for (int i = 0; i < titleList.size(); i++) {
                TextView textView = titleList.get(i);
                // Past full scroll the selected tab uses the main color and the rest text48.
                // Before that, the selected tab uses the ranking color and the rest white.
                if (i == type - 1) {
                    textView.setTextColor(getResources().getColor(R.color.main));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text48));
                }
            }
        } else {
            for (int i = 0; i < titleList.size(); i++) {
                TextView textView = titleList.get(i);
                if (i == type - 1) {
                    textView.setTextColor(getResources().getColor(R.color.ranking_title_selected));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    public void loadData() {
        // Drops the call while a request is in flight.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("start", String.valueOf(start));
        param.put("step", String.valueOf(step));
        // Page one asks for 21 because three go to the banner, leaving 18 for the grid; later
        // pages ask for 28.
        param.put("pageSize", page == 1 ? "21" : "28");
        MyHttpUtil.post(getActivity(), url, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                isLoading = false;
                JSONUtil.Result r = JSONUtil.getResult(data);
                if (r.success) {
                    List<Font> listFont = JSONUtil.getList(r.data);
                    // A null or empty page turns load-more off for good; page is not advanced.
                    if (listFont == null || listFont.isEmpty()) {
                        //关闭加载
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        if (page == 1) {
                            // Math.min handles short pages. With 2 fonts both go to topList and
                            // listFont becomes empty, so the loop adds nothing.
                            topList.addAll(listFont.subList(0, Math.min(3, listFont.size())));
                            initBanner();
                            listFont = listFont.subList(Math.min(3, listFont.size()), listFont.size());
                        }
                        for (int i = 0; i < listFont.size(); i++) {
                            list.add(listFont.get(i));
                            showCount++;
                            // After every FONT_ITEM_COUNT * 4 fonts the ad helper gets the list.
                            // With a count of 3 it is called at the 12th, 24th, and so on.
                            if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0 && list.size() > 1) {
                                AdInfoViewBiddingUtil adUtil = new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_RANKING_XXL);
                                adUtil.listLoadAd(list, width);
                            }
                        }
                        // Cache size grows with list so every item keeps its view when scrolled
                        // off.
                        listView.setItemViewCacheSize(list.size());
                        notifyAdapter();
                        // Set after notifyAdapter, so the next page inserts from this size onward.
                        // Page one sees 0 and does a full refresh.
                        startPosition = list.size();
                        //页码+1
                        page++;
                    }
                }
            }

            @Override
            public void fail(String text) {
                isLoading = false;
            }
        });
    }

    public void initBanner() {
        // No autoplay, hidden indicator, 40dp reveal. On each page change the header shows the
        // matching blurred bitmap from bgList.
        bannerViewPager.setPageStyle(4).setRevealWidth(UIUtils.dp2px(getActivity(), 40)).setAutoPlay(false).setIndicatorVisibility(View.GONE).setAdapter(new RankingTopPagerAdapter(getActivity())).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ranking_bg.setImageBitmap(bgList.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }).create(topList);
    }

    /**
     * 按比例修改颜色透明度
     *
     * @param color
     * @param fraction
     * @return
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Scales the existing alpha. For example, 255 with fraction 0.5 gives 127, truncated by
        // the int cast.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void notifyAdapter() {
        if (adapter == null) {
            return;
        }
        // Later pages notify only the range added since startPosition, ads included, instead of
        // rebinding the whole grid.
        if (startPosition > 0) {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化背景图
     */
    public void initBg() {
        try {
            // The folder listing is used only for its count; names are built as fontbg<n>.webp
            // with n below that count.
            String[] bgs = getActivity().getAssets().list("bg");
            // Three picks, which may repeat the same image.
            for (int i = 0; i < 3; i++) {
                InputStream inputStream = getActivity().getAssets().open("bg/fontbg" + new Random().nextInt(bgs.length) + ".webp");
                if (inputStream != null) {
                    BitmapDrawable bd = new BitmapDrawable(ImageUtil.createByInput(inputStream));
                    bgList.add(BlurBitmap.blur(getActivity(), bd.getBitmap()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shows the first background at start, matching banner page 0.
        ranking_bg.setImageBitmap(bgList.get(0));
    }

}
