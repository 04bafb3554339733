/*
 * Full-screen image viewer that takes image URLs from Intent extras, shows them as zoomable pages
 * in a ViewPager with a dot indicator, and keeps url pointing at the visible page. The download,
 * share, set-as-avatar and set-as-wallpaper buttons each store a clickType and then call the
 * inherited permission(). The overridden permissionSuccess callback dispatches on that stored
 * clickType, so the action runs against whatever url holds at that moment. A slide-up settings
 * panel holds the avatar and wallpaper buttons. A banner ad is loaded only when AdManager allows
 * it, and it may be reloaded on each page change.
 */
package com.brilevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilevia.plugin.MyViewPager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBanner;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.ScaleCircleNavigator;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.ShareUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubCommonImageShowActivity extends BaseFragmentActivity {


    /**
     * FinalActivity.initInjectedView binds these fields by id, and each click attribute names a
     * handler method of this class by its string name, so renaming a handler also means changing
     * its annotation.
     */
    @ViewInject(click = "closeClick", id = R.id.image_show_close)
    private ImageView image_show_close;
    @ViewInject(click = "shareClick", id = R.id.image_show_share)
    private ImageView image_show_share;
    @ViewInject(click = "downloadClick", id = R.id.image_show_download)
    private ImageView image_show_download;
    @ViewInject(click = "settingClick", id = R.id.image_show_setting)
    private ImageView image_show_setting;
    @ViewInject(id = R.id.image_show_indicator)
    private MagicIndicator mIndicator;
    @ViewInject(id = R.id.image_show_pager)
    private MyViewPager mViewPager;
    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;

    @ViewInject(id=R.id.common_image_setting_layout)
    private LinearLayout common_image_setting_layout;
    @ViewInject(click = "closeLayout", id = R.id.common_image_close)
    private ImageView common_image_close;
    @ViewInject(click = "setHeadicon", id = R.id.image_show_setting_headicon)
    private Button image_show_setting_headicon;
    @ViewInject(click = "setWall", id = R.id.image_show_setting_wall)
    private Button image_show_setting_wall;
    @ViewInject(id=R.id.view_bg_layout)
    private FrameLayout view_bg_layout;

    private FragmentPagerAdapter mAdapter;
    /**
     * Page URLs in display order; the adapter, the indicator's circle count and onPageSelected all
     * read this same list instance.
     */
    private List<String> imageList;
    /**
     * URL of the currently selected page: the first entry after init, then replaced on every page
     * selection; it stays null when no image was passed, and every action uses it.
     */
    private String url;
    private String name;
    /**
     * Defaults to true, so the download button is hidden only when the caller passes false
     * explicitly.
     */
    private boolean isDownload;
    private int settingType;
    private long id;
    private ADMOBBanner banner;
    /**
     * Action waiting for a permission grant: 1 download, 2 share, 3 avatar, 4 wallpaper; it is
     * never reset, so any later grant repeats the last requested action.
     */
    private int clickType;
    /**
     * Stays 0, which is fully transparent, when no bgColor extra is given; it is applied as the
     * background of every page once its image loads.
     */
    private int bgColor;
    @ViewInject(id = R.id.banner_ad_layout)
    private FrameLayout banner_ad_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the injected fields exist only after setContentView and initInjectedView,
        // and init, initPager and initAd all use them, so those three must come last.
        fullWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show_common);
        FinalActivity.initInjectedView(this);
        this.init();
        this.initPager();
        this.initAd();
    }

    /**
     * 初始化
     */
    public void init() {

        // Starts empty so that a lone "image" extra can still be appended when no list extra is
        // passed.
        imageList=new ArrayList<>();


        // A passed list replaces the empty one, and with zero or one entries the indicator is
        // hidden because there is nothing to page through.
        if(getIntent().getStringArrayListExtra("imageList")!=null) {
            imageList = getIntent().getStringArrayListExtra("imageList");
            if (imageList.size() <= 1) {
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // The single image is appended after any list, and the indicator is hidden either way; for
        // example a 3-item list plus an image gives 4 pages with no dots shown.
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("image"))){
            imageList.add(getIntent().getStringExtra("image"));
            mIndicator.setVisibility(View.INVISIBLE);
        }

        if (getIntent().hasExtra("bgColor")) {
            bgColor = getIntent().getIntExtra("bgColor", this.getResources().getColor(cj.mobile.R.color.black));
        }
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("name"))) {
            name= getIntent().getStringExtra("name");
        }

        // Guards get(0); with no images the pager is empty and url stays null.
        if(!imageList.isEmpty()){
            url=imageList.get(0);
        }

        // Any positive settingType reveals the settings button; the default 0 leaves it as the
        // layout declares it.
        settingType=getIntent().getIntExtra("settingType",0);
        if(settingType>0){
            image_show_setting.setVisibility(View.VISIBLE);
        }
        id=getIntent().getLongExtra("id",0L);
        isDownload=getIntent().getBooleanExtra("isDownload",true);
        if(!isDownload){
            image_show_download.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化指示器
     */
    public void initPager() {
        // The indicator below is sized from imageList.size() once, so the list must be complete
        // before this point.
        mViewPager.setAdapter(new ImagePagerAdapter(currActivity, imageList));


        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        scaleCircleNavigator.setCircleCount(imageList.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(this.getResources().getColor(R.color.message_toolbar_selector_color));
        // Tapping a dot jumps the pager to that page, which then fires onPageSelected like a
        // swipe.
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mIndicator.setNavigator(scaleCircleNavigator);

        // Forwards every pager event to the MagicIndicator so the dots follow swipes, and on
        // selection also moves url to the new page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mIndicator.onPageScrolled(arg0, arg1, arg2);

            }

            @Override
            public void onPageSelected(int arg0) {
                mIndicator.onPageSelected(arg0);
                url=imageList.get(arg0);
                // The banner is rebuilt on each page change only when the global flag is on, and
                // banner is null when initAd decided not to show an ad.
                if (Content.OPEN_SCROLLED_CHANGE_BANNER&&banner!=null) {
                    banner.release();
                    banner.load(banner_ad_layout, AdLocation.AD_ADSCOPE_CLUB_IMAGESHOW_BANNER);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                mIndicator.onPageScrollStateChanged(arg0);

            }
        });
        //从传入的 index 页开始，缺省为第一页
        mViewPager.setCurrentItem(getIntent().getIntExtra("index",0));
    }

    /**
     * 下载
     * @param view
     */
    public void downloadClick(View view){
        // The action is recorded first because it only runs later from permissionSuccess, once the
        // permission is granted.
        clickType=1;
        permission(R.string.permission_download_alert);
    }

    /**
     * 权限成功
     */
    @Override
    protected void permissionSuccess(String permission) {
        // Any other clickType, including the initial 0, does nothing.
        if(clickType==1){
            download();
        }else if(clickType==2){
            share();
        }else if(clickType==3){
            settingImage();
        }else if(clickType==4){
            settingWallImage();
        }
    }

    /**
     * 下载
     */
    private void download(){
        // Saves the current page's image; name is null unless the caller passed a non-empty "name"
        // extra.
        ImageUtil.download(currActivity,url,name);
    }

    /**
     * 分享
     * @param view
     */
    public void shareClick(View view){
        clickType=2;
        permission(R.string.permission_download_alert);
    }

    /**
     * 分享
     */
    private void share(){
        ShareUtil.shareImage(currActivity,url);
    }


    /**
     * 关闭窗口
     * @param view
     */
    public void closeClick(View view){
        finish();
    }

    /**
     * 打开图片设置面板
     * @param view
     */
    public void settingClick(View view){
        openSettingStyleLayout();
    }

    /**
     * 打开图片设置面板
     */
    public void openSettingStyleLayout() {
        // Returns early if the panel is already open, so repeated taps do not replay the slide-in.
        if (common_image_setting_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Slides the panel up from one full own-height below into place over 200 ms, after a 200
        // ms posted delay, so opening takes about 400 ms in total.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0F);
        ctrlAnimation.setDuration(200);
        common_image_setting_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                common_image_setting_layout.setVisibility(View.VISIBLE);
                common_image_setting_layout.startAnimation(ctrlAnimation);
                view_bg_layout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * 关闭图片设置面板
     */
    public void closeSettingStyleLayout() {
        // Already closed (GONE) means nothing to do; the animation mirrors opening, moving from
        // rest down by one own-height, and the dimmed background is hidden together with the
        // panel.
        if (View.GONE == common_image_setting_layout.getVisibility()) {
            return;
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0F);
        ctrlAnimation.setDuration(200);
        common_image_setting_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                common_image_setting_layout.setVisibility(View.GONE);
                common_image_setting_layout.startAnimation(ctrlAnimation);
                view_bg_layout.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * 关闭图片设置面板
     * @param view
     */
    public void closeLayout(View view){
        this.closeSettingStyleLayout();
    }

    /**
     * 头像设置
     * @param view
     */
    public void setHeadicon(View view){
        // Avatar and wallpaper both ask for the save-image permission, unlike download and share.
        clickType=3;
        permission(R.string.permission_save_image_alert);
    }
    public void setWall(View view){
        clickType=4;
        permission(R.string.permission_save_image_alert);
    }

    /**
     * After the user confirms, closes the panel, downloads url to a temp file, then uploads it as
     * the "headicon" part with the logged-in user's id; nothing happens if the dialog is
     * cancelled.
     */
    private void settingImage(){
        DialogUtil.alert(this, R.string.title_info_alert, R.string.headicon_image_set_alert, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSettingStyleLayout();
                ImageUtil.downloadToTemp(currActivity, url, new ImageUtil.DownloadEvent() {

                    @Override
                    public void success(File file) {
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("id", LoginUtil.getCidForString(currActivity));
                        MyHttpUtil.upload(URLConfig.URL_UPLOAD_HEADICON, "headicon", file, map, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String result) {
                                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                                // On success the returned data becomes the new icon in the stored
                                // login info; a RESULT_LOCK code shows the account-lock message,
                                // and any other code counts as an error.
                                if (jsonResult.success) {
                                    Consumer loginConsumer = LoginUtil.getLoginConsumer(currActivity);
                                    loginConsumer.setIcon(jsonResult.data);
                                    LoginUtil.updateLoginInfo(currActivity, loginConsumer);
                                    AlertUtil.toast(currActivity, R.string.headicon_reset_success);
                                } else if (ResponseState.RESULT_LOCK.code.equals(jsonResult.code)) {
                                    toast(R.string.login_lock_alert);
                                } else {
                                    AlertUtil.toast(currActivity, R.string.headicon_reset_error);
                                }
                            }

                            @Override
                            public void fail(String errorMsg) {
                                AlertUtil.toast(currActivity, R.string.headicon_reset_error);
                            }
                        });
                    }

                    @Override
                    public void error() {
                        AlertUtil.toast(currActivity, R.string.headicon_reset_error);
                    }
                });
            }
        }, R.string.cancel);
    }



    /**
     * After confirmation, downloads the current image to a temp file, decodes it into a bitmap and
     * sets it as the system wallpaper; an IOException or a failed download shows the error toast.
     */
    private void settingWallImage(){
        DialogUtil.alert(this, R.string.title_info_alert, R.string.wall_image_set_alert, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSettingStyleLayout();
                ImageUtil.downloadToTemp(currActivity, url, new ImageUtil.DownloadEvent() {

                    @Override
                    public void success(File file) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(currActivity);
                        try {
                            wallpaperManager.setBitmap(BitmapFactory.decodeFile(file.getPath()));
                            toast(R.string.video_wallpaper_set_success);
                        } catch (IOException e) {
                            e.printStackTrace();
                            toast(R.string.video_wallpaper_set_error);
                        }
                    }

                    @Override
                    public void error() {
                        toast(R.string.video_wallpaper_set_error);
                    }
                });
            }
        }, R.string.cancel);
    }

    /**
     * 关闭页面
     * @param view
     */
    public void back(View view){
        finish();
    }


    /**
     * an ImagePagerAdapter
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<String> list;
        private Activity activity;

        public ImagePagerAdapter(Activity activity,List<String> list) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @SuppressLint("CheckResult")
        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            // This local url shadows the activity field and is the URL for this position, not the
            // selected page.
            String url=list.get(position);

            final SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(container.getContext());
            // A failed download only calls the default handler, so that page stays blank with no
            // message.
            Glide.with(container.getContext())
                    .download(url)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            // The initial zoom comes from ImageUtil.getImageScale for this file
                            // and is also set as the minimum scale, so the user can zoom in but
                            // not out below the starting fit; the start position is (0, 0) with
                            // orientation 0.
                            final float scale = ImageUtil.getImageScale(container.getContext(), resource.getAbsolutePath());
                            photoView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), 0));
                            photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            photoView.setMinScale(scale);
                            photoView.setBackgroundColor(bgColor);
                        }
                    });
            // The view must be in the container before it is returned, and destroyItem removes
            // that same object.
            container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return arg0 == arg1;
        }
    }

    /**
     * banner is created only when AdManager allows this ad location; otherwise it stays null,
     * which onPageSelected checks for.
     */
    public void initAd() {
        if(AdManager.isShow(this, AdLocation.AD_ADSCOPE_CLUB_IMAGESHOW_BANNER)) {
            banner = new ADMOBBanner(this);
            banner.load(banner_ad_layout, AdLocation.AD_ADSCOPE_CLUB_IMAGESHOW_BANNER);
        }
    }


}
