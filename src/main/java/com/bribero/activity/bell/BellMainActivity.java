/*
 * Main bell screen: a banner carousel and a horizontal row of bell types above a vertically paged
 * list of bells. onCreate first creates the shared lists, then starts two requests, one for banner
 * and type data and one for the first page of a fixed bell type, before initViews builds the
 * adapters over those same lists, so a response may be handled before or after the adapters exist.
 * Type taps, the type button and banner taps forward to other activities, passing data taken from
 * the stored type or banner beans. Bell pages are appended, the new range is notified, and the
 * page counter advances.
 */
package com.bribero.activity.bell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.BellItemAdapter;
import com.bribero.adapter.BellTypeItemAdapter;
import com.bribero.bean.BellResult;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.RecyclerViewLinearSpace;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BellMainActivity extends BaseActivity {

    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;

    @ViewInject(id = R.id.bell_mainimage_recyclerview)
    private RecyclerView bell_mainimage_recyclerview;

    @ViewInject(id = R.id.bell_mainimage_refresh_view)
    private RefreshLayout bell_mainimage_refresh_view;

    @ViewInject(id = R.id.bell_type_recyclerview)
    private RecyclerView bell_type_recyclerview;

    @ViewInject(id = R.id.bell_mainlayout)
    private LinearLayout bell_mainlayout;

    @ViewInject(id = R.id.bell_mainbanner)
    private Banner banner;

    @ViewInject(click = "toTypePage", id = R.id.bell_main_type)
    private ImageView bell_main_type;

    @ViewInject(click = "toQuery", id = R.id.bell_main_query)
    private LinearLayout bell_main_query;

    private MyLinearLayoutManager linearLayoutManager;

    private MyLinearLayoutManager typeLayoutManager;


    // 铃声数据
    private List<Object> list;
    private JSONUtil jsonUtil = new JSONUtil();
    private BellResult bellResult;
    private BellItemAdapter bellItemAdapter;
    private BellTypeItemAdapter bellTypeItemAdapter;
    private List<BellResult.TypeBean> typeList;
    /**
     * Banner beans kept in the same order as the carousel images, so a clicked carousel position
     * indexes straight into this list.
     */
    private List<BellResult.BannerBean> bannerDataList;
    private int space;
    /**
     * List size after the last notified page; notifyAdapter reports insertions starting here.
     */
    private int startPosition;
    /**
     * Zero-based page sent by getData; it advances only after a non-empty page, so a failed
     * request asks for the same page again.
     */
    private int page = 0;
    private PermissionUtil permissionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_main);
        // init must run first: it creates typeList, bannerDataList and list, which the response
        // callbacks and the adapters built in initViews all use.
        init();
        getInfoData();
        getData();
        initViews();
        initFolder();
    }

    public void init(){

        // Registered on the EventUtil singleton; the tapped index is passed along as type_index so
        // the type screen receives which type was chosen.
        EventUtil.getInstance().setBellTypeClickEvent(new EventUtil.BellTypeClickEvent() {
            @Override
            public void click(int index) {
                // Each type is flattened to name-id, so a type named Pop with id 7 becomes Pop-7;
                // the list is built at click time and holds whatever types have loaded by then.
                ArrayList<String> list = new ArrayList<>();
                for(BellResult.TypeBean typeBean:typeList){
                    list.add(typeBean.getName()+"-"+typeBean.getId());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("type",list);
                bundle.putInt("type_index",index);
                forward(BellTypeActivity.class,bundle);
            }
        });
        bannerDataList = new ArrayList<>();
        typeList = new ArrayList<>();
        list = new ArrayList<>();
    }

    protected void initViews(){
        initImageList();
        initTypeList();
    }

    /**
     * 初始化分类列表
     */
    public void initTypeList(){
        bellTypeItemAdapter = new BellTypeItemAdapter(typeList,currActivity);
        bell_type_recyclerview.setAdapter(bellTypeItemAdapter);

        typeLayoutManager = new MyLinearLayoutManager(currActivity);
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bell_type_recyclerview.setLayoutManager(typeLayoutManager);
        bell_type_recyclerview .addItemDecoration(new RecyclerViewLinearSpace(WindowUtil.getWidthScaleValue(currActivity,50), 0));
    }

    /**
     * 初始化图片列表
     */
    public void initImageList(){
        bellItemAdapter = new BellItemAdapter(list,this);
        bell_mainimage_recyclerview.setAdapter(bellItemAdapter);

        // Unlike the banner screen, this list keeps normal vertical scrolling, and load-more on
        // the refresh layout fetches the next page.
        linearLayoutManager = new MyLinearLayoutManager(currActivity);
        bell_mainimage_recyclerview.setLayoutManager(linearLayoutManager);
        bell_mainimage_recyclerview .addItemDecoration(new RecyclerViewSpace(10, 20));
        bell_mainimage_refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // finishLoadMore is called from getData's callbacks once the response arrives, on
                // success and on failure alike.
                getData();
            }
        });
    }

    public void getData(){
        Map<String,String> map = new HashMap<>();
        // 首页热门数据
        map.put("typeId", "315497");
        map.put("page", String.valueOf(page));

        MyHttpUtil.post(this, URLConfig.URL_BELL_TYPE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                bell_mainimage_refresh_view.finishLoadMore();
                JSONUtil.Result response = JSONUtil.getResult(result);
                if (response.success) {
                    if(!StringUtil.isEmpty(response.data)) {
                        List<BellResult.BellBean> tmpList = JSON.parseArray(response.data, BellResult.BellBean.class);
                        int size = tmpList.size();

                        // i starts at 1 so i % 5 fires after each fifth bell of this page; a page
                        // of 7 bells calls listLoadAd once, after bell 5.
                        for (int i = 1; i <= size; i++) {
                            BellResult.BellBean data = tmpList.get(i - 1);
                            list.add(data);
                            if (i % 5 == 0) {
                                new AdInfoViewBiddingUtil(currActivity,AdLocation.AD_ADMOB_BELL_XXL).listLoadAd(list, UIUtils.getScreenWidthInPx(currActivity));
                            }
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        page++;
                    }else{
                        // An empty page ends paging: load-more is disabled and page is not
                        // advanced.
                        bell_mainimage_refresh_view.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String msg) {
                bell_mainimage_refresh_view.finishLoadMore();
                LogUtil.w(msg);
            }
        });
    }

    public void getInfoData(){
        MyHttpUtil.post(currActivity, URLConfig.URL_BELL_MAIN, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result response = jsonUtil.getResult(result);
                if (response.success) {
                    if(!StringUtil.isEmpty(response.data)) {
                        JSONObject obj = JSON.parseObject(response.data);
                        // The whole response is mapped onto BellResult; its banner and type parts
                        // are each handled only when present.
                        bellResult = JSONObject.toJavaObject(obj,BellResult.class);

                        if(bellResult.getBanner()!=null){

                            List<String> images = new ArrayList<>();
                            // Images and beans are appended in lockstep, so carousel position i
                            // matches bannerDataList entry i.
                            for(BellResult.BannerBean bean:bellResult.getBanner()){
                                images.add(bean.getImgUrl());
                                bannerDataList.add(bean);
                            }

                            createBanner(images);
                        }

                        if(bellResult.getType()!=null){
                            // Types are appended to typeList, which bellTypeItemAdapter was built
                            // with, and the adapter is then refreshed as a whole.
                            typeList.addAll(bellResult.getType());
                            bellTypeItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    public void createBanner(List<String> images){

        // All four margins use one width-scaled value derived from 20.
        space = WindowUtil.getWidthScaleValue(currActivity,20);

        // Height is the window width divided by 2.5 and truncated: on a 1080-pixel-wide window the
        // banner is 432 pixels tall, before margins.
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Content.WINDOW_WIDTH / 2.5));
        lp.setMargins(space, space, space, space);
        banner.setLayoutParams(lp);

        BannerUtil bannerUtil = new BannerUtil();
        bannerUtil.show(this,banner,images,5000L);

        bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked position indexes bannerDataList, which was filled in the same order
                // as the images handed to the carousel.
                if(bannerDataList!=null){
                    BellResult.BannerBean bannerBean = bannerDataList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("banner",bannerBean);
                    forward(BellBannerActivity.class,bundle);
                }
            }
        });

    }
    public void initFolder(){
        FileUtils fileUtils = new FileUtils(this);
        fileUtils.createOutSDDir("bribero/bell/");
    }

    public void toTypePage(View view){
        // Builds the same name-id list as the type-click handler, but opens the type screen
        // without a type_index.
        ArrayList<String> list = new ArrayList<>();
        for(BellResult.TypeBean typeBean:typeList){
            list.add(typeBean.getName()+"-"+typeBean.getId());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("type",list);
        forward(BellTypeActivity.class,bundle);
    }

    public void toQuery(View view){
        forward(BellQueryActivity.class);
    }

    public void back(View view){
        finish();
    }

    private void notifyAdapter(){
        // getInfoData and getData start in onCreate before initViews creates bellItemAdapter, so a
        // response handled before then finds it null; the bells are already in list and only the
        // notification is skipped.
        if(bellItemAdapter ==null){
            return;
        }
        // A startPosition of zero means the first page, which gets a full refresh. With 12 items
        // before and 24 after, this reports 12 items inserted from position 12.
        if(startPosition<=0){
            bellItemAdapter.notifyDataSetChanged();
        }else {
            bellItemAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }
}
