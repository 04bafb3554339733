/*
 * Builds an auto-playing youth Banner carousel from either a list of image sources or a mixed list
 * in which null entries become native ad slots, and sends page clicks to one registered callback.
 * Every show and showObject overload fills in defaults of zero loop time, zero rounding and no
 * transformer, then passes them to its six-argument form. That form applies only positive or
 * non-null options, ties the banner to the Activity lifecycle, installs an adapter and a circle
 * indicator, and starts playback. The adapters are inner classes, so they read bannerClickListener
 * at click time, and the listener can be set before or after show.
 */
package com.bribero.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bribero.activity.R;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBannerInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.util.DisPlayUtil;
import com.bribero.util.ImageShowUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.transformer.RotateDownPageTransformer;
import com.youth.banner.transformer.RotateUpPageTransformer;
import com.youth.banner.transformer.RotateYTransformer;
import com.youth.banner.transformer.ScaleInTransformer;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerUtil implements OnBannerListener {

    private static BannerUtil bannerUtil;             //单例
    /**
     * Shared by OnBannerClick and both adapters' click handlers; while null, clicks do nothing.
     */
    private BannerClickListener bannerClickListener;  //点击事件

    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     */
    public void show(Activity activity, Banner objectBanner, List<String> images) {
        // Zero loop time and zero round mean "keep the Banner's current setting", because the full
        // overload applies them only when positive.
        show(activity, objectBanner, images, 0, 0, null);
    }

    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param round
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, int round) {
        show(activity, objectBanner, images, 0, round, null);
    }


    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param loopTime
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, long loopTime) {
        // A plain int argument such as 3000 binds to the int round overload instead, so a loop
        // time must be passed as a long such as 3000L to reach this one.
        show(activity, objectBanner, images, loopTime, 0, null);
    }


    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param round
     * @param loopTime
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, long loopTime, int round) {
        show(activity, objectBanner, images, loopTime, round, null);
    }

    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param transformer
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, ViewPager2.PageTransformer transformer) {
        show(activity, objectBanner, images, 0, 0, transformer);
    }

    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param round
     * @param transformer
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, int round, ViewPager2.PageTransformer transformer) {
        show(activity, objectBanner, images, 0, round, transformer);
    }

    /**
     * 显示普通图片广告
     *
     * @param activity
     * @param objectBanner
     * @param images
     * @param loopTime
     * @param round
     * @param transformer
     */
    public void show(Activity activity, Banner objectBanner, List<String> images, long loopTime, int round, ViewPager2.PageTransformer transformer) {

        // A null list or Activity returns before the banner is touched, leaving it as it was;
        // objectBanner is dereferenced without a check and must be non-null. A positive round is
        // read as pixels and converted with px2dip before it is set.
        if (images == null) return;
        if (activity == null) return;


        //设置间隔时间
        if (loopTime > 0) objectBanner.setLoopTime(loopTime);

        //设置圆角
        if (round > 0) objectBanner.setBannerRound(DisPlayUtil.px2dip(activity, round));

        //动画效果
        if (transformer != null) objectBanner.setPageTransformer(transformer);

        // The cast requires the Activity to implement LifecycleOwner, such as an
        // AppCompatActivity; a plain Activity throws ClassCastException here.
        objectBanner.addBannerLifecycleObserver((LifecycleOwner) activity)
                .setAdapter(new ImageAdapter(activity, images))
                .setIndicator(new CircleIndicator(activity));

        // Called last, so auto-play begins only after the adapter and indicator are attached.
        objectBanner.start();
    }

    /**
     * banner 点击事件
     *
     * @param data
     * @param position
     */
    @Override
    public void OnBannerClick(Object data, int position) {
        // Only the position is forwarded; the clicked data item is dropped.
        if (bannerClickListener != null) bannerClickListener.onClick(position);
    }

    /**
     * 定义的 banner 点击接口
     */
    public interface BannerClickListener {
        /**
         * Receives the position value that the adapter's onBindView was given for the clicked
         * page.
         */
        public void onClick(int position);
    }


    // Native版本
    public void showObject(Activity activity, Banner objectBanner, List<Object> objects) {
        // Same option handling as show, but over List<Object>, where a non-null item is shown as
        // an image and a null item marks an ad slot.
        showObject(activity, objectBanner, objects, 0, 0, null);
    }

    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, int round) {
        showObject(activity, objectBanner, objects, 0, round, null);
    }


    /**
     * As with show, a loop time must be passed as a long, or the int round overload is chosen.
     */
    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, long loopTime) {
        showObject(activity, objectBanner, objects, loopTime, 0, null);
    }


    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, long loopTime, int round) {
        showObject(activity, objectBanner, objects, loopTime, round, null);
    }

    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, ViewPager2.PageTransformer transformer) {
        showObject(activity, objectBanner, objects, 0, 0, transformer);
    }

    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, int round, ViewPager2.PageTransformer transformer) {
        showObject(activity, objectBanner, objects, 0, round, transformer);
    }

    public void showObject(Activity activity, Banner objectBanner, List<Object> objects, long loopTime, int round, ViewPager2.PageTransformer transformer) {

        //参数检测
        if (objects == null) return;
        // Same early return as show: null objects or a null Activity leave the banner
        // unconfigured.
        if (activity == null) return;


        //设置间隔时间
        if (loopTime > 0) objectBanner.setLoopTime(loopTime);

        //设置圆角
        if (round > 0) objectBanner.setBannerRound(DisPlayUtil.px2dip(activity, round));

        //动画效果
        if (transformer != null) objectBanner.setPageTransformer(transformer);

        // 这里注意 Adapter
        ObjectAdapter objectAdapter = new ObjectAdapter(activity, objects);

        // Wired like the image path, but ObjectAdapter chooses an image view or an ad container
        // for each item.
        objectBanner
                .addBannerLifecycleObserver((LifecycleOwner) activity)
                .setAdapter(objectAdapter)
                .setIndicator(new CircleIndicator(activity));

        objectBanner.start();
    }

    /**
     * 设置点击时间监听
     *
     * @param bannerClickListener
     */
    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        // Replaces any earlier listener; passing null turns click reporting off.
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * Follows ContextWrapper.getBaseContext recursively until it finds an Activity. For example, a
     * ContextThemeWrapper around an Activity resolves to that Activity, while an application
     * context ends in null.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    /**
     * Keys 1 to 7 accepted by getPageTransformer.
     */
    public static final int AlphaPageTransformer = 1;
    public static final int DepthPageTransformer = 2;
    public static final int RotateDownPageTransformer = 3;
    public static final int RotateUpPageTransformer = 4;
    public static final int RotateYTransformer = 5;
    public static final int ScaleInTransformer = 6;
    public static final int ZoomOutPageTransformer = 7;

    /**
     * get Page xxxTransformer
     *
     * @param pageIndex
     * @return PageTransformer
     */
    public static ViewPager2.PageTransformer getPageTransformer(int pageIndex) {
        // Each call builds a new instance; any unlisted value, such as 0 or 8, falls through to
        // the default branch and gets an AlphaPageTransformer.
        switch (pageIndex) {
            case AlphaPageTransformer:
                return new AlphaPageTransformer();
            case DepthPageTransformer:
                return new DepthPageTransformer();
            case RotateDownPageTransformer:
                return new RotateDownPageTransformer();
            case RotateUpPageTransformer:
                return new RotateUpPageTransformer();
            case RotateYTransformer:
                return new RotateYTransformer();
            case ScaleInTransformer:
                return new ScaleInTransformer();
            case ZoomOutPageTransformer:
                return new ZoomOutPageTransformer();
            default:
                return new AlphaPageTransformer();
        }
    }

    /**
     * Shows each String item as a full-page, center-cropped image loaded through ImageShowUtil.
     */
    public class ImageAdapter extends BannerAdapter<String, ImageAdapter.BannerViewHolder> {

        private Activity context;

        public ImageAdapter(Activity context, List<String> mDatas) {
            super(mDatas);
            this.context = context;
        }

        //创建ViewHolder，可以用viewType这个字段来区分类型
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Created in code rather than inflated, so there is no layout resource behind the
            // page.
            ImageView imageView = new ImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        //绑定数据
        @Override
        public void onBindView(BannerViewHolder holder, String data, int position, int size) {
            //不复杂的布局可以直接用ImageView来接收
            ImageShowUtil.getInstance().show(context, holder.imageView, data);
            // The listener is set again on every bind, replacing the old one, so a recycled view
            // reports the position of the item it now shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (bannerClickListener != null) bannerClickListener.onClick(position);
                }
            });
        }

        //创建个内部类来承载View
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            //传递一个ImageView进来
            public BannerViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }


    }

    /**
     * Uses the item's nullness to choose the view type: non-null items are drawn as images from
     * their toString(), and null items get an empty FrameLayout that an AdMob native ad fills.
     */
    public class ObjectAdapter extends BannerAdapter<Object, ObjectAdapter.BannerViewHolder> {
        private Activity context;
        private Map<Integer, BannerViewHolder> cache;
        private boolean isFirst;

        public ObjectAdapter(Activity context, List<Object> mDatas) {
            super(mDatas);
            this.context = context;
            cache = new HashMap<>();
        }

        // 有数据的显示图片(1)，空数据的位置显示广告(2)
        @Override
        public int getItemViewType(int position) {
            // getRealData maps the looping adapter position to a data item. For ["a", null], "a"
            // gets type 1 and the null slot gets type 2.
            Object item = getRealData(position);
            if (item != null)
                return 1;

            return 2;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        // 创建ViewHolder，可以用viewType这个字段来区分类型
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only 1 or 2, so one of the two branches below always assigns
            // the view.
            View view = null;

            if (viewType == 1) {
                ImageView imageView = new ImageView(parent.getContext());
                view = imageView;
                //注意，必须设置为match_parent，这个是viewpager2强制要求的
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            if (viewType == 2) {
                // Empty container that ADMOBBannerInfoView later fills; its child count shows
                // whether an ad is already loaded.
                FrameLayout fv = new FrameLayout(parent.getContext());
                view = fv;
                fv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            BannerViewHolder bannerViewHolder = null;
            bannerViewHolder = new BannerViewHolder(view);

            return bannerViewHolder;
        }

        //绑定数据
        @Override
        public void onBindView(BannerViewHolder holder, Object data, int position, int currentViewType) {

            // A null item never reaches this branch; the item's toString() is what ImageShowUtil
            // receives.
            if ((data != null) && (holder.view instanceof ImageView)) {
                ImageShowUtil.getInstance().show(context, (ImageView) holder.view, data.toString());
                holder.view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (bannerClickListener != null) bannerClickListener.onClick(position);
                    }
                });
            }

            // If the container already has a child, the method returns, so rebinding the same
            // holder does not load a second ad.
            if (holder.view instanceof FrameLayout) {

                // 广告已加载过
                if (((FrameLayout) holder.view).getChildCount() > 0 )
                    return;

                // An ad is requested only when AdManager allows this location; otherwise the slot
                // remains an empty page.
                if (AdManager.isShow(context, AdLocation.AD_ADMOB_WELCOME_BANNER))
                    new ADMOBBannerInfoView(context, new ADMOBBannerInfoView.ItemEvent() {
                        @Override
                        public void close() {
                            // 关闭广告时移除该位置
                            int current = getRealPosition(holder.getAdapterPosition());
                            mDatas.remove(current);
                            notifyItemRemoved(current);
                            notifyDataSetChanged();
                        }
                    }).loadAd((FrameLayout) holder.view, AdLocation.AD_ADMOB_WELCOME_BANNER,
                            "YOUR_AD_UNIT_ID", R.layout.item_native_ad_banner);

            }

        }

        //创建个内部类来承载View
        class BannerViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds either an ImageView or a FrameLayout; onBindView tells them apart with
             * instanceof.
             */
            View view;

            public BannerViewHolder(View view) {
                super(view);
                this.view = view;
            }

        }


    }

}
