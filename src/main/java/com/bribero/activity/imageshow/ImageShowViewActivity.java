/*
 * Shows the detail page for one shared image post. onCreate binds the annotated views, then initAd
 * sets up ads, init reads the post id from the intent, and initData requests the detail. The
 * server reply is mapped into the screenshot field, which initView renders and the click handlers
 * read. Because of this, the profile, font and big-image handlers return early while the reply has
 * not arrived. Scrolling the app bar fades in the status bar colour and, past a threshold, builds
 * the tab pager. Praise state is kept per post in SpUtil, and dialog ads are capped per day before
 * ad platforms are tried in a fixed order.
 */
package com.bribero.activity.imageshow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.ad.AdDialogBiddingUtil;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBDialogView;
import com.bribero.ad.cjmoblie.CJMOBLIEDialogView;
import com.bribero.ad.hw.HWDialogView;
import com.bribero.ad.menta.MentaDialogView;
import com.bribero.ad.menta.MentaOpenDialogView;
import com.bribero.ad.topon.ToponDialogView;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.ImageShowViewTabAdapter;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FontUtil;
import com.bribero.util.HttpUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.status.StatusBarUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class ImageShowViewActivity extends BaseFragmentActivity {

    /**
     * Each click attribute names a public method of this activity taking a View. initInjectedView
     * wires the field to the layout view with that id and routes clicks to the named method.
     */
    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;
    @ViewInject(click = "toProfile", id = R.id.imageshow_view_nickname)
    private TextView nickname;
    @ViewInject(click = "toProfile", id = R.id.imageshow_view_headicon)
    private ImageView handicon;
    @ViewInject(id = R.id.imageshow_view_user_layout)
    private LinearLayout imageshow_view_user_layout;
    @ViewInject(id = R.id.imageshow_view_headicon_border)
    private ImageView imageshow_view_headicon_border;
    @ViewInject(id = R.id.imageshow_view_vip)
    private ImageView imageshow_view_vip;
    @ViewInject(click = "showBigImage", id = R.id.imageshow_view_image)
    private ImageView image;
    @ViewInject(id = R.id.imageshow_view_fontname)
    private TextView fontName;
    @ViewInject(click = "toFont", id = R.id.imageshow_view_to_font)
    private ImageView imageshow_view_to_font;
    @ViewInject(id = R.id.imageshow_view_title)
    private TextView title;
    @ViewInject(id = R.id.imageshow_view_phonetype)
    private TextView phoneType;
    @ViewInject(id = R.id.imageshow_view_greatlayout)
    private LinearLayout imageshow_view_greatlayout;
    @ViewInject(id = R.id.imageshow_view_great)
    private ImageView imageshow_view_great;
    @ViewInject(id = R.id.imageshow_view_greatnum)
    private TextView imageshow_view_greatnum;
    @ViewInject(click = "share", id = R.id.imageshow_view_sharelayout)
    private LinearLayout imageshow_view_sharelayout;
    @ViewInject(id = R.id.dialogAdView)
    private RelativeLayout dialogAdView;

    @ViewInject(id = R.id.imageshow_pager)
    private ViewPager mViewPager;
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    @ViewInject(id = R.id.imageshow_ad_view)
    private LinearLayout imageshow_ad_view;
    @ViewInject(id = R.id.imageshow_appbarLayout)
    private AppBarLayout imageshow_appbarLayout;
    @ViewInject(id = R.id.imageshow_view_userinfo_layout)
    private RelativeLayout userinfoLayout;

    private FragmentPagerAdapter mAdapter;

    private ImageShowAdapter adapter;
    private ImageShow screenshot;
    /**
     * Post id sent to the detail request. init replaces this default whenever the intent carries a
     * screenshotId extra.
     */
    private String id="74150";
    /**
     * Stays false for the first 2000 ms after init. While false, onKeyDown ignores the hardware
     * back key.
     */
    private boolean canExit;

    /**
     * Set once the tab pager has been built, so the offset listener calls initPager at most once.
     */
    private boolean pagerIsShow=false;

    /**
     * These four flags start true. adLoad clears one when its platform reports a failed load, so a
     * retry skips to the next platform.
     */
    private boolean showMenta=true;
    private boolean showTopon=true;
    private boolean showCJMoble=true;
    private boolean showMentaDialog=true;

    /**
     * Created only on the bidding branch of initAd, and released in onDestroy when present.
     */
    private AdDialogBiddingUtil adDialogBiddingUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Runs before super.onCreate, ahead of any window content being set.
      hideStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshow_view);
        // Fills the annotated fields from the layout just inflated, so it must follow
        // setContentView. It also must precede initAd and init, which use those views.
        FinalActivity.initInjectedView(this);




        // The bar starts transparent. The app bar offset listener later raises its alpha.
        StatusBarUtil.setStatusBarColor(currActivity,Color.TRANSPARENT);
        initAd();

        // init must run before initData, because it sets the id that the detail request sends.
        init();

        initData();
    }

    public void init() {
        if(getIntent().getStringExtra("screenshotId")!=null){
            id=getIntent().getStringExtra("screenshotId");
        }

        // The indicator is pushed down by the status bar height plus 10 dp, so its tabs sit below
        // the transparent status bar.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)magic_indicator.getLayoutParams();
        layoutParams.setMargins(0, UIUtils.getStatusBarHeight(this)+UIUtils.dp2px(this, 10f), 0,0);
        magic_indicator.setLayoutParams(layoutParams);


        //启动后两秒内屏蔽返回键，之后才允许返回
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { canExit = true; }
        }, 2000L);
    }

    //获取详情数据
    public void initData(){
        // The request carries only the post id. An empty or failed reply leaves screenshot null
        // and the page unfilled.
        Map<String, String> kv = new HashMap<String, String>();
        kv.put("id", id);
        MyHttpUtil.post(this, URLConfig.URL_IMAGESHOW_VIEW, kv, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String t) {
            }
            @Override
            public void success(String t) {
                if (t != null) {
                    final JSONObject json = JSONObject.parseObject(t);
                    if (json != null) {
                        // Maps the JSON fields onto ImageShow. A null result returns before
                        // initView, so no view is filled.
                        screenshot = json.toJavaObject(ImageShow.class);
                        if (screenshot == null) {
                            return;
                        }
                        initView();
                    }
                }
            }
        });


        // The listener is registered at once, not inside the success callback. Its null check on
        // screenshot covers scrolling before the reply.
        imageshow_appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Builds the tab pager lazily once the app bar has scrolled more than 1000 px.
                    // It waits until the detail has loaded, so pagerIsShow is set only once
                    // initPager can build the pager.
                    if(!pagerIsShow&&screenshot!=null&&Math.abs(verticalOffset)>1000) {
                        initPager();
                        pagerIsShow = true;
                    }
                    // Fraction of the full scroll range used, from 0 (expanded) to 1 (collapsed).
                    // For example, an offset of -300 with a range of 600 gives 0.5, a half-opaque
                    // status bar colour.
                    float alpha = Math.abs(verticalOffset *1.0f )/ appBarLayout.getTotalScrollRange();
                    StatusBarUtil.setStatusBarColor(currActivity, StatusBarUtil.changeAlpha(getResources().getColor(R.color.status_bg_color), alpha));
                }
            });
    }

    public void initView() {
        // Loads the post image from its dir value into the main image view.
        ImageShowUtil.getInstance().show(currActivity,image, screenshot.getDir());
        //有作者的时候显示
        if(screenshot.getCid() > 0){
            userinfoLayout.setVisibility(View.VISIBLE);
            // Icon and border load only when an icon value exists. The nickname is set either way.
            if (!StringUtil.isEmpty( screenshot.getIcon())) {
                IconUtil.getInstance(this).setIcon(this, screenshot.getIcon(), handicon);
                ImageShowUtil.getInstance().showBorder(this,imageshow_view_headicon_border,screenshot.getBorderUrl());
            }
            nickname.setText(screenshot.getNikename());
            // Only a vip value of 2 shows the badge. The badge is never hidden again here.
            if (screenshot.getVip() == 2) {
                imageshow_view_vip.setVisibility(View.VISIBLE);
            }
        }else{
            userinfoLayout.setVisibility(View.GONE);
        }
        //点赞数
        imageshow_view_greatnum.setText(StringUtil.getValue(screenshot.getNum()));
        //看看有没有点赞过
        if (SpUtil.getInstance(this).read("sid" + screenshot.getId(), true)) {
            imageshow_view_great.setImageResource(R.drawable.ic_newview_good);
            imageshow_view_greatnum.setTextColor(getResources().getColor(R.color.text38));
        } else {
            imageshow_view_great.setImageResource(R.drawable.ic_newview_good_);
            imageshow_view_greatnum.setTextColor(getResources().getColor(R.color.red06));
            imageshow_view_great.setEnabled(false);
        }
        //调用个接口点赞,成功了加上小动画
        Animation goodAnim = AnimationUtils.loadAnimation(this, R.anim.item_good_anim);
        // The click goes on the whole layout, not the icon. The branch is picked from the stored
        // flag at click time, so each tap toggles between praise and cancel.
        imageshow_view_greatlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made.
                if (LoginUtil.isNotLogin(currActivity)) {
                    forward(LoginActivity.class);
                    return ;
                }
                if (SpUtil.getInstance(currActivity).read("sid" + screenshot.getId(), true)) {
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("sid", String.valueOf(screenshot.getId()));
                    kv.put("cid",LoginUtil.getCidForString(currActivity));
                    MyHttpUtil.post(currActivity, URLConfig.URL_IMAGESHOW_ADD_PARISE, kv, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void fail(String t) {
                        }

                        @Override
                        public void success(String t) {
                            // The count and icon change only after the server reports success. A
                            // failed or rejected request leaves the UI and the stored flag
                            // unchanged.
                            if (JSONUtil.getResult(t).success) {
                                imageshow_view_great.setImageResource(R.drawable.ic_newview_good_);
                                imageshow_view_great.startAnimation(goodAnim);
                                imageshow_view_great.setEnabled(false);
                                screenshot.setNum(screenshot.getNum() + 1);
                                imageshow_view_greatnum.setText(StringUtil.getValue(screenshot.getNum()));
                                imageshow_view_greatnum.setTextColor(getResources().getColor(R.color.red06));
                                // Storing false marks this post as praised for later visits and
                                // for the next tap.
                                SpUtil.getInstance(currActivity).write("sid" + screenshot.getId(), false);
                                // Other screens learn of the new praise through this event object,
                                // but only when one is registered.
                                if(EventUtil.getInstance().imageShowPraiseEvent!=null) {
                                    EventUtil.getInstance().imageShowPraiseEvent.add(screenshot);
                                }
                            }
                        }
                    });
                    return ;
                }else{
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("sid", String.valueOf(screenshot.getId()));
                    kv.put("cid",LoginUtil.getCidForString(currActivity));
                    MyHttpUtil.post(currActivity, URLConfig.URL_IMAGESHOW_CANCAL_PRAISE, kv, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void fail(String t) {
                        }
                        @Override
                        public void success(String t) {
                            if (JSONUtil.getResult(t).success) {
                                // Removing the key, rather than writing true, returns it to the
                                // default true, so the next tap praises again.
                                SpUtil.getInstance(currActivity).remove("sid" + screenshot.getId());
                                imageshow_view_great.setImageResource(R.drawable.ic_newview_good);
                                // Local count drops by one to mirror the server. For example, 5
                                // becomes 4.
                                screenshot.setNum(screenshot.getNum() - 1);
                                imageshow_view_greatnum.setText(StringUtil.getValue(screenshot.getNum()));
                                imageshow_view_greatnum.setTextColor(getResources().getColor(R.color.text68));
                                if(EventUtil.getInstance().imageShowPraiseEvent!=null){
                                    EventUtil.getInstance().imageShowPraiseEvent.cancal(screenshot);
                                }
                            }
                        }
                    });
                }
            }
        });
        fontName.setText(screenshot.getFontName());
        phoneType.setText(screenshot.getPhonetype());
        title.setText(screenshot.getTitle());
    }



    //查看字体
    public void toFont(View view){
        //本地库中有记录的直接查看，没有的从服务器查询
        if (screenshot == null) {
            return;
        }
        // Looks up a locally stored Font whose path equals the post's font path. Single quotes are
        // doubled so the path fits inside the quoted SQL literal.
        FinalDb db = BaseDAO.getDb(this);
        String fontpath = screenshot.getFontpath();
        List<Font> fonts = db.findAllByWhere(Font.class, "path = '" + (fontpath == null ? null : fontpath.replace("'", "''")) + "'");
        // Only the first match is used. When its ext4 field holds a number, that number replaces
        // the font id before the font view opens.
        if (fonts.size() > 0) {
            final Font font = fonts.get(0);
            if(!StringUtil.isEmpty(font.getExt4())) {
                font.setId(Integer.parseInt(font.getExt4()));
            }
            FontUtil.toView(this,font,null);
        } else {
            // With no local record, the font is fetched from the server by path. The font view
            // opens only on a successful result.
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("fontpath", screenshot.getFontpath());
            MyHttpUtil.post(this, URLConfig.URL_QUERYFONT_FONTPATH, kv, new MyHttpUtil.HttpCallBack() {
                @Override
                public void fail(String t) {
                }
                @Override
                public void success(String t) {
                    JSONUtil.Result result = JSONUtil.getResult(t);
                    if(result.success){
                        final Font font = new JSONUtil().getFont(result.data);
                        FontUtil.toView(currActivity,font,null);
                    }
                }
            });
        }
    }

    //点击查看大图
    public void showBigImage(View view){
        if (screenshot == null) {
            return;
        }
        //先检查是否连接的服务器
        if (HttpUtil.isOpen(currActivity)) {
            Intent intent = new Intent();
            intent.putExtra("image", screenshot.getDir());
            // The viewer gets a boolean that is true only when the post's isdownload value equals
            // 1.
            intent.putExtra("isDownload",screenshot.getIsdownload()==1);
            intent.setClass(currActivity, ClubCommonImageShowActivity.class);
            currActivity.startActivity(intent);
        }else {
            toast("服务器访问失败，请检查网络环境~~");
        }
    }

    //分享
    public void share(View view) {
        // Unlike the other handlers, this passes screenshot on without a null check.
        shareImage(screenshot);
    }


    //初始化
    public void initAd() {
        //初始化广告
        imageshow_ad_view.post(new Runnable(){
            @Override
            public void run() {
                new AdInfoViewBiddingUtil(currActivity,AdLocation.AD_ADMOB_IMAGESHOW_XXL).loadAd(imageshow_ad_view);
            }
        });

        //并且设置弹窗弹性疲劳机制。。
        //根据不同渠道设置不同开关次数
        int maxCount = 1;//设置个默认值，当前应该的开关次数
        if(SpUtil.getInstance(this).read("dialog_count_channel_key","").contains(Content.getChannel(this))){
            maxCount = SpUtil.getInstance(this).readInt("dialog_count_key",1);
        }
        //查看当前次数
        String chTime = DateUtil.getStrYMD(new Date());
        //验证通过
        boolean isShow = false;
        //如果是第一次，或者是今天第一次，则展示
        if (!chTime.equals(SpUtil.getInstance(this).read("key_imageshow_dialog_show"))) {
            //记录新值
            SpUtil.getInstance(this).write("key_imageshow_dialog_show_count", 1);
            isShow = true;
        } else {
            int count = SpUtil.getInstance(this).readInt("key_imageshow_dialog_show_count", 1);
            if (count < maxCount) {
                SpUtil.getInstance(this).write("key_imageshow_dialog_show_count", ++count);
                isShow = true;
            }
        }
        if (isShow) {
            // When bidding is enabled, the bidding utility takes over the dialog slot, records
            // today's date, and skips the platform chain in adLoad.
            if(AdManager.isShow(this,AdLocation.AD_DIALOG_BINDDING_STATE)) {
                //这里调用下竞价
                adDialogBiddingUtil = new AdDialogBiddingUtil(currActivity,AdLocation.AD_TT_IMAGESHOW_ONLY_ONE,AdManager.getPlatformModel(AdLocation.AD_TT_IMAGESHOW_ONLY_ONE));
                adDialogBiddingUtil.loadAd(dialogAdView);
                SpUtil.getInstance(currActivity).write("key_imageshow_dialog_show", chTime);
                return;
            }
            // If none of these platforms is enabled, this returns before today's date is written.
            // The next visit then counts as the first of the day again.
            if(!(AdManager.isShow(this, AdLocation.AD_TT_IMAGESHOW_ONLY_ONE)||AdManager.isShow(this, AdLocation.AD_HW_DIALOG_VIEW)||AdManager.isShow(this, AdLocation.AD_MENTA_DIALOG)||AdManager.isShow(this, AdLocation.AD_CJMOBLIE_DIALOG)||AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_DIALOG))){
                return;
            }

            SpUtil.getInstance(currActivity).write("key_imageshow_dialog_show", chTime);

            adLoad();
        }
    }

    /**
     * Tries dialog ad platforms in a fixed order: CJ, Menta dialog, Menta open, TopOn, Huawei,
     * then the last one. The first platform whose flag and AdManager switch are both on gets the
     * call.
     */
    private void adLoad(){
        //按顺序尝试各平台弹窗，加载失败则尝试下一个
        if(showCJMoble&&AdManager.isShow(this,AdLocation.AD_CJMOBLIE_DIALOG)){//CJ 弹窗广告
            new CJMOBLIEDialogView(this, new CJMOBLIEDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    // On a failed load the callback clears this platform's flag and calls adLoad
                    // again, so the chain moves to the next platform. Each flag is cleared once,
                    // so the retries stop after the four flagged platforms.
                    if(!isShow){
                        showCJMoble=false;
                        adLoad();
                    }
                }
            }).load();
        }else if(showMentaDialog&&AdManager.isShow(this,AdLocation.AD_MENTA_DIALOG)){
            new MentaDialogView(this, new MentaOpenDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if(!isShow){
                        showMentaDialog=false;
                        adLoad();
                    }
                }
            }).showAd(AdLocation.AD_MENTA_DIALOG);
        }else if(showMenta&&AdManager.isShow(this,AdLocation.AD_MENTA_OPEN_DIALOG)){
            new MentaOpenDialogView(this, new MentaOpenDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if(!isShow){
                        showMenta=false;
                        adLoad();
                    }
                }
            }).loadOpenViewAd(dialogAdView);
        }else if(showTopon&&AdManager.isShow(this,AdLocation.AD_TOPON_OPEN_DIALOG)){//TopOn广告
            new ToponDialogView(this, new ToponDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if(!isShow){
                        showTopon=false;
                        adLoad();
                    }
                }
            }).loadOpenViewAd(dialogAdView);
        }else if("hw".equals(Content.getChannel(this))&&AdManager.isShow(this,AdLocation.AD_HW_DIALOG_VIEW)) {
            new HWDialogView(this).loadAd();//华为广告
        }else if(AdManager.isShow(this,AdLocation.AD_TT_IMAGESHOW_ONLY_ONE)){
            new ADMOBDialogView(this).showAd(AdLocation.AD_TT_IMAGESHOW_ONLY_ONE,AdManager.getPlatformModel(AdLocation.AD_TT_IMAGESHOW_ONLY_ONE));
        }
    }



    //跳转到个人
    public void toProfile(View v) {
        if (screenshot == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The profile screen receives the author's cid as a long under the key cid.
        bundle.putLong("cid", screenshot.getCid());
        forward(ClubProfileActivity.class, bundle);
    }

    public void guide() {
        // Posted to the user layout, so the guide overlay is built once the view has been attached
        // and measured.
        imageshow_view_user_layout.post(new Runnable() {
            @Override
            public void run() {
                guide("imageshownikename", imageshow_view_user_layout, R.layout.activity_imageshow_view_guide, null);
            }
        });
    }

    public void initPager(){
        if(screenshot==null){
            return ;
        }
        // 初始化数据
        List<String> titles = new ArrayList<>();
        titles.add(StringUtil.getValueById(this,R.string.recomment_title_same));
        titles.add(StringUtil.getValueById(this,R.string.recomment_title_imageshow));
        mAdapter = new ImageShowViewTabAdapter(getSupportFragmentManager(), titles,screenshot);
        if(mViewPager!=null&&mAdapter!=null) {
            // The limit equals the number of tabs (2), so both tab fragments stay alive when the
            // user switches tabs.
            mViewPager.setOffscreenPageLimit(titles.size());
            mViewPager.setAdapter(mAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // On every scroll callback, this looks up a no-argument initData declared
                    // directly on the fragment's class and calls it. An inherited or missing
                    // method throws, and the exception is only printed.
                    Fragment fragment = mAdapter.getItem(position);
                    try {
                        Method method = fragment.getClass().getDeclaredMethod("initData");
                        method.invoke(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onPageSelected(int position) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The indicator is bound to the same titles and pager, so the tabs and pages stay in
            // step.
            IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, titles);
        }
    }

    /**
     * Closes the screen directly, without the 2-second back-key delay.
     */
    public void back(View v){ finish();}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During the first two seconds the back key returns false without calling super, so
            // the activity does not finish.
            if(canExit) {
                return super.onKeyDown(keyCode, event);
            }else{
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Only the bidding branch of initAd creates this utility, so on other paths there is
        // nothing to release.
        if(adDialogBiddingUtil!=null){
            adDialogBiddingUtil.destory();
        }
        super.onDestroy();
    }
}
