/*
 * Shows a paged grid of image posts in a RecyclerView inside a SmartRefreshLayout, fetching 27
 * items per page from one of four feed URLs. loadData posts the cid and page number, appends each
 * result to the shared list, hands that list to an ad helper at fixed intervals, and then
 * notifyAdapter tells the adapter which rows are new. A floating menu attached to
 * club_imageshow_tools picks the feed, and setToolsItemColor swaps the URL, clears the list and
 * restarts from page one. onViewCreated must run init, initTools and initListView before any load,
 * because loadData and the menu clicks use the list, adapter, adNum and width that those methods
 * set up.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.adscope.ADSCOPENativeAd;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 图社
 */
public class ClubImageShowFragment extends BaseFragment{
    //加载更多
    @ViewInject(id = R.id.club_imageshow_pull_refresh_view)
    private SmartRefreshLayout smartRefreshLayout;
    //当前页
    private int currentPage = 1;
    //分类RecyclerView
    @ViewInject(id = R.id.imageshow_type_recyclerview)
    private RecyclerView recyclerView;
    /**
     * Mixed rows: ImageShow items from the server plus any other row objects, which span a full
     * grid row. The adapter and the span lookup hold this same instance, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<Object> list;
    private ImageShowAdapter imageShowAdapter;
    private FloatingActionMenu actionMenu;
    private SubActionButton fontBtn,followBtn,recommentBtn,newsBtn;

    //当前url
    private String url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
    /**
     * Ad spacing factor from AdManager. Multiplied by the grid column count, it sets how many
     * images pass between ad checks in loadData.
     */
    private int adNum;
    /**
     * Screen width in pixels, passed to the ad helper along with the list.
     */
    private int width;
    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    /**
     * Running count of images added since the last feed switch. setToolsItemColor resets it, so ad
     * spacing carries across pages of one feed.
     */
    private int count;
    /**
     * Index of the first row of the page being loaded. notifyAdapter uses it to choose between a
     * full refresh and a ranged insert.
     */
    private int startPosition;
    /**
     * Set once initData has started the first load, so later calls do not fetch again.
     */
    private boolean isCreate = false;
    @ViewInject(id = R.id.club_imageshow_tools)
    private ImageView club_imageshow_tools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_imageshow, null);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initTools();
        initListView();
    }

    public void init() {
        adNum = AdManager.getAdNum(AdLocation.AD_ADMOB_IMAGESHOW_LIST_XXL,3);
        width = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    public void initData() {
        // The pager host can call initData many times, so only the first call fetches. Later pages
        // come from load-more.
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the floating menu when this page leaves view, so it is not left open over another
        // tab.
        if (!isVisibleToUser) {
            closeTools();
        }
    }

    /**
     * ListView相关
     */
    public void initListView() {
        list = new ArrayList<Object>();
        // Grid with Content.IMAGESHOW_ITEM_COUNT columns. The span lookup below decides how many
        // columns each row takes.
        MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), Content.IMAGESHOW_ITEM_COUNT);
        // 图片占一格，其他条目占满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position outside the list, for example between list.clear() and the adapter
                // being notified, throws. The catch treats that row as full width instead of
                // crashing layout.
                try {
                    if(list.get(position) instanceof ImageShow){
                        return 1;
                    }else{
                        return Content.IMAGESHOW_ITEM_COUNT;
                    }
                }catch(Exception e){
                    return Content.IMAGESHOW_ITEM_COUNT;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        imageShowAdapter = new ImageShowAdapter(getActivity(), list);
        //解决当item出现刷新的时候，不会出现眨眼的现象
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(imageShowAdapter);
        int space = UIUtils.dp2px(getContext(),2);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(space,space));
        // Any scroll of the grid closes the floating menu.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                closeTools();
            }
        });

        // Pull-to-refresh is switched off, so only the load-more footer is active. The onRefresh
        // listener below runs only if refresh is enabled again.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                startPosition = 0;
                // The size is taken before clear() so that the removal notice covers every old
                // row.
                int size = list.size();
                list.clear();
                imageShowAdapter.notifyItemRangeRemoved(0,size);
                loadData();
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
                // The footer is finished when the response arrives.
            }
        });

    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Records where the new page will start before the request. After a clear, this is 0,
        // which makes notifyAdapter do a full refresh.
        startPosition = list.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid",LoginUtil.getCidForString(getContext()));
        map.put("page", String.valueOf(currentPage));
        // The page size is fixed at 27 for every feed.
        map.put("pageSize","27");
        MyHttpUtil.post(getActivity(), url, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(final String response) {
                // The footer is stopped first so it ends whether the page has data, is empty or
                // fails to parse.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(response);
                if (result.success) {
                    List arrayList = JSONUtil.getScreenshotList(result.data);
                    if(arrayList!=null && !arrayList.isEmpty()) {
                        for (int i=0;i<arrayList.size();i++) {
                            list.add(arrayList.get(i));
                            count++;
                            // Every IMAGESHOW_ITEM_COUNT*adNum images, the ad helper is given the
                            // list. For example, with 3 columns and adNum 3, this happens after
                            // the 9th, 18th and 27th image, that is, every three full rows.
                            // Because count is not reset per page, the spacing continues across
                            // page boundaries.
                            if(count%(Content.IMAGESHOW_ITEM_COUNT*adNum)==0 && list.size()>1){
                                //广告开关
                                if(AdManager.isShow(getActivity(),AdLocation.AD_ADMOB_IMAGESHOW_LIST_XXL)) {
                                    AdInfoViewBiddingUtil adInfoViewBiddingUtil = new AdInfoViewBiddingUtil(getActivity(),AdLocation.AD_ADMOB_IMAGESHOW_LIST_XXL);
                                    adInfoViewBiddingUtil.listLoadAd(list,width);
                                }
                            }
                        }
                        // The adapter is notified before scrolling, so position 0 exists when
                        // smoothScrollToPosition runs.
                        notifyAdapter();
                        if(currentPage==1) {
                            //滑到顶部
                            recyclerView.smoothScrollToPosition(0);
                        }
                        // startPosition moves to the new end of the list. loadData sets it again
                        // at its next call.
                        startPosition = list.size();

                        if(currentPage==1){
                            defaultLayout.setVisibility(View.GONE);
                        }
                        // The page advances only after a non-empty page. A failed or empty
                        // response leaves currentPage as it is, so the next request asks for the
                        // same page.
                        currentPage++;
                    }else{
                        // An empty page is treated as the end of the feed. Load-more stays off
                        // until setToolsItemColor turns it back on.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }

                // This is also reached when result.success is false. A first page that produced no
                // rows shows the defaultLayout placeholder and stops load-more.
                if(currentPage==1&&list.isEmpty()) {
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String error) {
                // On failure, the footer is stopped and currentPage is unchanged, so the next
                // load-more retries the same page.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter(){
        // startPosition 0 means the list was empty when the request began, so every row is
        // rebound. Otherwise only the appended range is inserted. For example, startPosition 27
        // and a list size of 54 gives notifyItemRangeInserted(27, 27), which leaves the first 27
        // rows untouched.
        if(startPosition<=0) {
            imageShowAdapter.notifyDataSetChanged();
        }else{
            imageShowAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

    /**
     * 初始化工具条
     */
    public void initTools(){
        // One builder is reused. Each setContentView before build() gives each button its own
        // TextView.
        SubActionButton.Builder builder = new SubActionButton.Builder(getActivity());
        TextView followTextview = new TextView(getContext());
        followTextview.setText("关注");
        followTextview.setGravity(Gravity.CENTER);
        followTextview.setTextColor(ContextCompat.getColor(getContext(),R.color.main_bg));
        followTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        followBtn = builder.setContentView(followTextview).build();
        followBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        followBtn.setPadding(0,0,0,0);

        TextView recommentTextview = new TextView(getContext());
        recommentTextview.setText("精选");
        recommentTextview.setGravity(Gravity.CENTER);
        recommentTextview.setTextColor(ContextCompat.getColor(getContext(),R.color.main_bg));
        recommentTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        recommentBtn = builder.setContentView(recommentTextview).build();
        // The "精选" (recommended) button starts highlighted, matching the default url field
        // URL_IMAGESHOW_RECOMMENT_GZIP.
        recommentBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
        recommentBtn.setPadding(0,0,0,0);

        TextView newsTextview = new TextView(getContext());
        newsTextview.setText("最新");
        newsTextview.setTextColor(ContextCompat.getColor(getContext(),R.color.main_bg));
        newsTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        newsTextview.setGravity(Gravity.CENTER);
        newsBtn = builder.setContentView(newsTextview).build();
        newsBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        newsBtn.setPadding(0,0,0,0);

        TextView fontTextview = new TextView(getContext());
        fontTextview.setText("爆款");
        fontTextview.setTextColor(ContextCompat.getColor(getContext(),R.color.main_bg));
        fontTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        fontTextview.setGravity(Gravity.CENTER);
        fontBtn = builder.setContentView(fontTextview).build();
        fontBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        fontBtn.setPadding(0,0,0,0);

        int dp45 = UIUtils.dp2px(getContext(),45);
        // The order of addSubActionView sets the order of the buttons in the circular menu.
        // Attaching the menu to club_imageshow_tools makes that image the toggle.
        actionMenu = new FloatingActionMenu.Builder(getActivity())
                .addSubActionView(fontBtn, dp45, dp45)
                .addSubActionView(followBtn, dp45, dp45)
                .addSubActionView(recommentBtn, dp45, dp45)
                .addSubActionView(newsBtn, dp45, dp45)
                .attachTo(club_imageshow_tools)
                .build();

        fontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes a type from 1 to 4. The switches in setToolsItemColor map
                // that type to the highlight and the feed URL.
                setToolsItemColor(1);
                actionMenu.close(true);
            }
        });

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsItemColor(2);
                actionMenu.close(true);
            }
        });

        recommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsItemColor(3);
                actionMenu.close(true);
            }
        });

        newsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsItemColor(4);
                actionMenu.close(true);
            }
        });


    }

    public void setToolsItemColor(int type) {
        // All four buttons are reset to unselected before one is highlighted. Padding is zeroed
        // after every setBackgroundResource because that call can apply the drawable's own padding
        // to the view.
        followBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        followBtn.setPadding(0,0,0,0);
        recommentBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        recommentBtn.setPadding(0,0,0,0);
        newsBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        newsBtn.setPadding(0,0,0,0);
        fontBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
        fontBtn.setPadding(0,0,0,0);
        switch(type){
            case 1:
                fontBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
                fontBtn.setPadding(0,0,0,0);
                break;
            case 2:
                followBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
                followBtn.setPadding(0,0,0,0);
                break;
            case 3:
                recommentBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
                recommentBtn.setPadding(0,0,0,0);
                break;
            case 4:
                newsBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
                newsBtn.setPadding(0,0,0,0);
                break;
        }
        // A type outside 1–4 falls back to the recommended feed but highlights no button.
        switch (type){
            case 1:
                url = URLConfig.URL_IMAGESHOW_FONT_GZIP;
                break;
            case 2:
                url = URLConfig.URL_IMAGESHOW_MY_FOLLOW_GZIP;
                break;
            case 3:
                url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
                break;
            case 4:
                url = URLConfig.URL_IMAGESHOW_NEW_GZIP;
                break;
            default:
                url = URLConfig.URL_IMAGESHOW_RECOMMENT_GZIP;
        }
        // startPosition is not reset here. loadData sets it to list.size(), which is 0 after the
        // clear below, so the first page of the new feed gets a full refresh. count is reset so ad
        // spacing restarts with the new feed.
        currentPage = 1;
        int size = list.size();
        count = 0;
        list.clear();
        imageShowAdapter.notifyItemRangeRemoved(0,size);
        // Turns load-more back on, since the previous feed may have switched it off after an empty
        // page.
        smartRefreshLayout.setEnableLoadMore(true);
        loadData();
    }

    /**
     * 关闭工具条
     */
    public void closeTools(){
        // The null check covers setUserVisibleHint arriving before onViewCreated has built the
        // menu.
        if(actionMenu!=null) {
            actionMenu.close(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ADSCOPE native ad state through a static call when this fragment is
        // destroyed.
        ADSCOPENativeAd.destory();
    }

}
