/*
 * Runs the search screen. Before a search it shows two sets of tappable chips, one from saved
 * search history and one of hot terms fetched from the server. Submitting a query checks it
 * against the sensitive-word filter, swaps the panels, pushes the text into every tab fragment by
 * reflection and saves it to history. A separate paged font grid fills itself through load-more,
 * with ads mixed in. A pop-up ad is limited by a per-day counter kept in SharedPreferences.
 * onCreate must call init first, because it sets finalDb and filter before anything reads them.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.google.android.flexbox.FlexboxLayout;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.activity.bell.BellMainActivity;
import com.bribero.ad.AdDialogBiddingUtil;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBDialogView;
import com.bribero.ad.cjmoblie.CJMOBLIEDialogView;
import com.bribero.ad.hw.HWDialogView;
import com.bribero.ad.menta.MentaDialogView;
import com.bribero.ad.menta.MentaOpenDialogView;
import com.bribero.ad.topon.ToponDialogView;
import com.bribero.adapter.QueryFontListAdapter;
import com.bribero.bean.Font;
import com.bribero.bean.QueryInfo;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.QueryTabAdapter;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class QueryAllActivity extends BaseFragmentActivity {

    /**
     * Fields marked ViewInject stay null until FinalActivity.initInjectedView runs in onCreate. A
     * click attribute names the public handler method that takes a View, so renaming queryClick,
     * clear or queryContentClear breaks that binding.
     */
    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    @ViewInject(id = R.id.font_refresh_view)
    private RefreshLayout mRefreshLayout;
    @ViewInject(id = R.id.edittext_query)
    private EditText edittext_query;
    @ViewInject(id = R.id.button_query, click = "queryClick")
    private TextView button_query;
    @ViewInject(id = R.id.query_clear, click = "clear")
    private Button query_clear;
    @ViewInject(id = R.id.query_remove, click = "queryContentClear")
    private ImageView query_remove;
    @ViewInject(id = R.id.query_adview)
    private FrameLayout adView;

    @ViewInject(id = R.id.query_content_layout)
    private LinearLayout query_content_layout;
    @ViewInject(id = R.id.query_info_layout)
    private LinearLayout query_info_layout;
    @ViewInject(id = R.id.query_myinfo_title)
    private LinearLayout query_myinfo_title;
    @ViewInject(id = R.id.query_myhistory_layout)
    private LinearLayout query_myhistory_layout;
    @ViewInject(id = R.id.query_myinfo_layout)
    private FlexboxLayout query_myinfo_layout;
    @ViewInject(id = R.id.query_hot_layout)
    private FlexboxLayout query_hot_layout;

    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    @ViewInject(id = R.id.profile_pager)
    private ViewPager mViewPager;

    //弹出广告
    @ViewInject(id = R.id.dialogAdView)
    private RelativeLayout dialogAdView;

    /**
     * The adapter reads the shared list below, so the adapter and the span lookup always see the
     * same items.
     */
    private QueryFontListAdapter adapter;
    private MyGridLayoutManager gridLayoutManager;
    private List<String> tabList;
    private FragmentPagerAdapter mAdapter;

    private JSONUtil jsonUtil=new JSONUtil();
    private FinalDb finalDb;

    private FileUtils utils=new FileUtils();
    /**
     * Counts every item received across all pages, and decides where inline ads are requested in
     * getData.
     */
    private int showCount;
    /**
     * Holds a mix of Font objects and non-font rows. getSpanSize tells them apart by type.
     */
    private  List<Object> list=new ArrayList<Object>();
    private int width;

    private Random random=new Random();

    /**
     * Random seed sent with every font page request. It is fixed once in init, so paging stays
     * consistent for the life of the screen.
     */
    private int start;

    /**
     * Second random request parameter, from 0 to 39, also fixed for the life of the screen.
     */
    private int step;

    /**
     * Starts at 1 and advances only after a page returns items, so a failed or unsuccessful
     * response retries the same page.
     */
    private int page=1;
    //敏感词
    private KeywordFilter filter;
    /**
     * Index of the first item a page will add. notifyAdapter uses it to announce only the newly
     * added range.
     */
    private int startPosition;//刷新时的初始位置，方便刷新
    /**
     * Set while a font request is in flight, so overlapping load-more triggers don't fetch the
     * same page twice.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        // Injection must come before init, which attaches a listener to edittext_query. initPager
        // must come before any search, since queryData walks tabList and mAdapter.
        FinalActivity.initInjectedView(this);
        init();
        initMyInfoData();
        initHotData();
        initPager();
        showDialogAd();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner ad each time the screen comes back to the foreground, not just on
        // first creation.
        initAd();

    }

    //搜索栏监听文本变化
    public void init(){
        // Any edit that empties the box, including queryContentClear, calls reset and so returns
        // to the history view. Any other text just shows the clear icon.
        edittext_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.length() == 0){
                    reset();
                }else{
                    query_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        finalDb = BaseDAO.getDb(this);
        filter = KeywordFilter.getInstance(this);
        //随机起始值，范围2到7
        start=random.nextInt(6)+2;
        step=random.nextInt(40);
        // Screen width minus 10dp, used as the width for ads inside the font grid.
        width=getResources().getDisplayMetrics().widthPixels-UIUtils.dp2px(this,10);
    }

    /**
     * v may be null, because tapping a chip calls this directly. The sensitive-word check runs
     * first: a non-empty return is the matched word, which is shown in a toast and stops the
     * search.
     */
    public void queryClick(View v){


        String value=  filter.isContentKeyWords(edittext_query.getText().toString());
        if(StringUtil.isNotEmpty(value)) {
            toast(getResources().getString(R.string.post_alert_content)+"："+value);
            return;
        }

        // Only a non-empty query swaps the panels, sends the text to the tabs, stores it in
        // history and hides the keyboard.
        if(!StringUtil.isEmpty(edittext_query.getText().toString())){
            query_info_layout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            query_content_layout.setVisibility(View.VISIBLE);
          queryData();
            save(edittext_query.getText().toString());
            hideKeyboard();
        }else{
            toast("请输入搜索内容");
        }
    }

    /**
     * Back to the pre-search layout. The history chips are rebuilt so that searches saved since
     * the last build appear.
     */
    public void reset(){
        query_remove.setVisibility(View.INVISIBLE);
        query_info_layout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        query_content_layout.setVisibility(View.GONE);

        initMyInfoData();
    }

    public void queryContentClear(View view){
        edittext_query.setText("");
    }
    /**
     * Drops every stored history row, then rebuilds the panel, which leaves it empty.
     */
    public void clear(View v){
        finalDb.deleteAll(QueryInfo.class);
        initMyInfoData();
    }

    public void initHotData(){
        // Parses the data field of a successful response as a JSON array and makes one chip per
        // element. Failures and unsuccessful results add nothing. Chips are appended without
        // clearing, and this runs once from onCreate.
        MyHttpUtil.post(this, URLConfig.URL_QUERY_HOT_LIST,new MyHttpUtil.HttpCallBack(){

            @Override
            public void success(String content) {
                JSONUtil.Result result= jsonUtil.getResult(content);
                if(result.success){
                    JSONArray arr= JSONArray.parseArray(result.data);
                   if(arr!=null){
                       for(Object obj:arr){
                           TextView textView = createNewFlexItemTextView(StringUtil.getValue(obj));
                           query_hot_layout.addView(textView);
                       }
                   }
                }
            }

            @Override
            public void fail(String msg) {
            }

        });
    }

    /*
  保存搜索记录、搜索如果之前有相同的删除之前的，保证不重复
   */
    public void save(String content){
        //先从数据库里找内容相同的，有就删除
        String escaped = content == null ? null : content.replace("'", "''");
        // Single quotes are doubled so the text can sit inside the quoted where clause, e.g. it's
        // becomes it''s.
        List<QueryInfo> list= finalDb.findAllByWhere(QueryInfo.class,"content = '"+escaped+"'");
        // Only the first matching row is deleted, then a fresh row is inserted. Repeating a search
        // therefore moves it to a new row instead of adding a second copy.
        if(!list.isEmpty()){
            finalDb.delete(list.get(0));
        }

        QueryInfo info=new QueryInfo();
        info.setContent(content);
        finalDb.save(info);
    }

    /*
       初始化搜索记录,最多显示15个
     */
    public void initMyInfoData(){
        // Clears existing chips first, so repeated calls from reset and clear don't stack
        // duplicates.
        query_myinfo_layout.removeAllViews();
        // Rows come newest id first and at most 15 are shown, e.g. 20 stored rows give 15 chips.
        List<QueryInfo> list= finalDb.findAll(QueryInfo.class,"id desc");
        int length=list.size()<=15?list.size():15;
        for(int i=0;i<length;i++){
            final QueryInfo info= list.get(i);
            TextView textView = createNewFlexItemTextView(info.getContent());
            query_myinfo_layout.addView(textView);
        }

    }

    /**
     * Builds one chip for either panel. Tapping it writes its text into the search box, which
     * fires the TextWatcher, then runs queryClick(null), so chip searches pass through the same
     * filter and history save.
     */
    private TextView createNewFlexItemTextView(final String name) {
        TextView textview = new TextView(this);
        textview.setGravity(Gravity.CENTER);//内容居中
        textview.setText(name);
        textview.setTextSize(12);
        textview.setClickable(true);
        textview.setTextColor(getResources().getColor(R.color.text68));
        textview.setBackgroundResource(R.drawable.query_textview_info_selector);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext_query.setText(name);
                queryClick(null);
            }
        });
        // Padding and margins are scaled from screen width rather than fixed pixels: 20 on every
        // side inside, 6 left and right and 16 on top outside.
        int paddingTB= WindowUtil.getWidthScaleValue(currActivity,20);
        int paddingLR=WindowUtil.getWidthScaleValue(currActivity,20);
        ViewCompat.setPaddingRelative(textview,paddingLR,paddingTB,paddingLR,paddingTB);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin=WindowUtil.getWidthScaleValue(currActivity,6);
        params.setMargins(margin, WindowUtil.getWidthScaleValue(currActivity,16), margin, 0);
        textview.setLayoutParams(params);

        return textview;
    }

    public void initAd(){

        // The ad load is posted to adView's message queue rather than run inside onResume itself.
        adView.post(new Runnable() {
            @Override
            public void run() {
                AdInfoViewBiddingUtil adInfoViewUtil=new AdInfoViewBiddingUtil(currActivity,AdLocation.AD_ADMOB_QUERY_BIGIMAGE);
                adInfoViewUtil.loadAd(adView) ;
            }
        });

    }

    /**
     * Set only by the bidding branch of showDialogAd. onDestroy releases it when present.
     */
    private AdDialogBiddingUtil adDialogBiddingUtil;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adDialogBiddingUtil!=null){
            adDialogBiddingUtil.destory();
        }
    }

    /**
     * Four fixed tabs. The offscreen limit equals the tab count, so all four fragments are kept
     * alive once created.
     */
    public void initPager(){
        tabList= new ArrayList<String>();
        tabList.add("字体-1");
        tabList.add("动态-2");
        tabList.add("话题-3");
        tabList.add("用户-4");

        mAdapter = new QueryTabAdapter(getSupportFragmentManager(),tabList);
        //设置缓存数量
        mViewPager.setOffscreenPageLimit(tabList.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while a swipe is in progress, so initData may be
                // invoked many times per swipe.
                Fragment fragment = mAdapter.getItem(position);

                try {
                    // getDeclaredMethod finds only methods declared on the fragment's own class,
                    // not inherited ones. Any lookup or invocation failure is printed and ignored.
                    Method method = fragment.getClass().getDeclaredMethod("initData");
                    method.invoke(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        IndicatorUtils.setIndicator(this,magic_indicator,mViewPager,tabList);
    }

    /**
     * Sends the current search text to every tab through a declared queryContentChange(String). A
     * failure on one tab is printed, and the loop still reaches the rest.
     */
    public void queryData(){
        for(int i=0;i<tabList.size();i++){
            Fragment fragment = mAdapter.getItem(i);

            try {
                Method method = fragment.getClass().getDeclaredMethod("queryContentChange",String.class);
                method.invoke(fragment,edittext_query.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void mainadClick(View view){
        forward(BellMainActivity.class);
    }

    /**
     * 弹出广告
     */
    public void showDialogAd(){
        // The default allows one pop-up a day. The stored dialog_count_key applies only when the
        // stored channel list contains the current channel.
        int maxCount=1;
        String value=   SpUtil.getInstance(this).read("dialog_count_channel_key","");
        boolean isContains= value.contains( Content.getChannel(this) );
        if(isContains){
            maxCount=  SpUtil.getInstance(this).readInt("dialog_count_key",1);
        }

            String date= DateUtil.getStrYMD(new Date());
            boolean show=false;
            // A new date always shows and resets the count to 1. The date is written only when an
            // ad source is enabled below, so with none enabled the next visit counts as a new day
            // again.
            if(!date.equals(SpUtil.getInstance(this).read("key_query_dialog_show"))){
                show=true;
                SpUtil.getInstance(this).write("key_query_dialog_show_count",1);
            }else {


                int count = SpUtil.getInstance(this).readInt("key_query_dialog_show_count",1);
                //一天内最多显示maxCount次
                if (count<maxCount){
                    show=true;
                    SpUtil.getInstance(this).write("key_query_dialog_show_count",count+1);
                }
            }
            if(show) {
                // The bidding loader takes priority. The fallback chain in adLoad runs only when
                // bidding is off and at least one listed source is enabled.
                if(AdManager.isShow(this,AdLocation.AD_DIALOG_BINDDING_STATE)){
                    adDialogBiddingUtil = new AdDialogBiddingUtil(currActivity,AdLocation.AD_TT_QUERY_DIALOG, AdManager.getPlatformModel(AdLocation.AD_TT_QUERY_DIALOG));
                    adDialogBiddingUtil.loadAd(dialogAdView);
                    SpUtil.getInstance(currActivity).write("key_query_dialog_show", date);
                }else if(AdManager.isShow(this,AdLocation.AD_TT_QUERY_DIALOG)
                        ||AdManager.isShow(this,AdLocation.AD_HW_DIALOG_VIEW)
                        ||AdManager.isShow(this,AdLocation.AD_MENTA_DIALOG)
                        ||AdManager.isShow(this,AdLocation.AD_CJMOBLIE_DIALOG)
                        ||AdManager.isShow(this,AdLocation.AD_TOPON_OPEN_DIALOG)
                        ){
                    SpUtil.getInstance(currActivity).write("key_query_dialog_show", date);
                    adLoad();
                }
            }

    }

    /**
     * Each flag is cleared once its source reports no ad, so later passes through adLoad skip it
     * and try the next source.
     */
    private boolean showMenta=true;
    private boolean showTopon=true;
    private boolean showCJMoble=true;
    private boolean showMentaDialog=true;

    /**
     * Tries sources in priority order. On an isShow of false, each of the first four clears its
     * flag and calls adLoad again, falling through to the next source. The hw-channel and AdMob
     * branches have no such fallback.
     */
    private void adLoad(){

        if(showCJMoble&&AdManager.isShow(this,AdLocation.AD_CJMOBLIE_DIALOG)){
            new CJMOBLIEDialogView(this,new CJMOBLIEDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if(!isShow){
                        showCJMoble=false;
                        adLoad();
                    }
                }
            }).load();
        }else   if(showMentaDialog&&AdManager.isShow(this,AdLocation.AD_MENTA_DIALOG)){
            new MentaDialogView(this,new MentaOpenDialogView.ADLoadEvent(){

                public void show(boolean isShow){
                    if(!isShow){
                        showMentaDialog=false;
                        adLoad();
                    }
                }
            }).showAd(AdLocation.AD_MENTA_DIALOG);
        }else
            if(showMenta&&AdManager.isShow(this,AdLocation.AD_MENTA_OPEN_DIALOG)){

            new MentaOpenDialogView(this,new MentaOpenDialogView.ADLoadEvent(){

                public void show(boolean isShow){
                    if(!isShow){
                        showMenta=false;
                        adLoad();
                    }
                }
            }).loadOpenViewAd(dialogAdView);
        }else
        if(showTopon&&AdManager.isShow(this,AdLocation.AD_TOPON_OPEN_DIALOG)){
            new ToponDialogView(this,new ToponDialogView.ADLoadEvent(){

                public void show(boolean isShow){
                    if(!isShow){
                        showTopon=false;
                        adLoad();
                    }
                }
            }).loadOpenViewAd(dialogAdView);
        }else  if("hw".equals(Content.getChannel(this))&&AdManager.isShow(this,AdLocation.AD_HW_DIALOG_VIEW)){
            new HWDialogView(this).loadAd();
        }else if(AdManager.isShow(this,AdLocation.AD_TT_QUERY_DIALOG)) {
            new ADMOBDialogView(this).showAd(AdLocation.AD_TT_QUERY_DIALOG, AdManager.getPlatformModel(AdLocation.AD_TT_QUERY_DIALOG));
        }
    }



    public void initView(){
        adapter=new QueryFontListAdapter(this,list);
        adapter.setAdWidth(width);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        gridLayoutManager=new MyGridLayoutManager(this,Content.FONT_ITEM_COUNT);
        // Font items take one column. Every other row, and any position outside the list, spans
        // the full FONT_ITEM_COUNT width, so ads sit alone on their own row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try{
                    Object obj=  list.get(position);
                    if(obj instanceof Font){
                        return 1;
                    }
                    return Content.FONT_ITEM_COUNT;
                }catch (Exception e){
                }
                return Content.FONT_ITEM_COUNT;
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,2),UIUtils.dp2px(this,3)));

        // Pull-to-refresh is off. Only load-more at the bottom fetches further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
                // This runs right after getData returns, not from the response callback, so the
                // footer finishes without waiting for the data.
                refreshlayout.finishLoadMore();
            }
        });

        //取数据
        getData();

    }

    /**
     * 取出数据
     */
    public void getData(){

        // The loading flag is cleared on success, on fail and on a thrown exception, so a single
        // bad request doesn't block later pages.
        if(loading){return;}
        loading=true;
        startPosition=list.size();
        try{

            Map<String,String> parms=new HashMap<String, String>();
            parms.put("page",String.valueOf(page));

            parms.put("start", String.valueOf(start));
            parms.put("step", String.valueOf(step));

            MyHttpUtil.post(this, URLConfig.URL_FONTLIST_SELECT,parms, new MyHttpUtil.HttpCallBack() {

                @Override
                public void success(String content) {
                    loading=false;
                    JSONUtil.Result result=jsonUtil.getResult(content);
                    if (result.success) {

                        List listres=jsonUtil.getList(result.data);
                        //没有更多数据时停止加载更多
                        if(listres==null||listres.isEmpty()){
                            mRefreshLayout.setEnableLoadMore(false);
                            return ;


                        }

                        for (int i=0;i<listres.size();i++) {


                            Object obj = listres.get(i);
                            list.add(obj);

                            showCount++;
                            // Requests an inline ad after every FONT_ITEM_COUNT*4 items counted
                            // across pages, e.g. every 12th item when the count is 3. The
                            // list.size()>1 check skips the case of a one-item list.
                            if (showCount % (Content.FONT_ITEM_COUNT * 4) == 0&&list.size()>1) {
                                AdInfoViewBiddingUtil adInfoViewUtil = new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_QUERY_XXL);
                                adInfoViewUtil.listLoadAd(list, width);
                            }
                        }
                        // The cache size grows with the list, so every created row view stays
                        // cached instead of being recycled.
                        listView.setItemViewCacheSize(list.size());
                        notifyAdapter();
                        //设置新的初始化位置
                        startPosition=list.size();
                        page++;

                    }
                }

                @Override
                public void fail(String msg) {
                    loading=false;
                }

            });

        }catch(Exception e){
            loading=false;
            e.printStackTrace();
        }
    }

    /**
     * The first page (startPosition 0) refreshes everything. Later pages announce only the
     * appended range, e.g. 24 items before and 48 after gives an insert of 24 at position 24.
     */
    private void notifyAdapter(){
        if(adapter==null){return ;}

        if(startPosition<=0){
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
        }
    }

}
