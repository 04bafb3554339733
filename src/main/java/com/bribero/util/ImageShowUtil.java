/*
 * Loads remote images into views with Glide and opens the full-screen preview activity. Instance
 * methods depend on getInstance() having built the shared static RequestOptions (plain cached,
 * rounded and bell), and most of them first return early when isDestory or an isDestroyed check
 * reports the activity gone. Several methods download the raw file, decode it with BitmapFactory
 * and push the bitmap themselves into an ImageView, a sticker view or the edit workspace. The
 * preview helpers pack a URL list, a start index and settings into an Intent for
 * ClubCommonImageShowActivity, started either plainly or for a result.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilevia.activity.ClubCommonImageShowActivity;
import com.bribero.activity.R;
import com.bribero.bean.Paster;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.BrushStickerView;
import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lazy singleton whose state is all static, so every caller shares the same option objects.
 */
public class ImageShowUtil {

    private static ImageShowUtil imageShowUtil;
    private static Context myContext;
    /**
     * Default options: caches everything on disk and keeps the memory cache on; built once in
     * getInstance.
     */
    private static RequestOptions options;
    private static int currentRaduis;                                       // 当前的圆角半径
    /**
     * Starts empty. Each showRadius call sets its rounded-corner transform on this shared
     * instance, and showStaggeredImage and showHeadIcon apply whatever transform was last set.
     */
    private static RequestOptions roundOptions;
    /**
     * Options for bell icons, built in getInstance.
     */
    private static RequestOptions bellOptions;
    private static MultiTransformation multiTransformation;                 // 转换器

    /**
     * Builds the instance and all three option sets on the first call only. Until then options,
     * roundOptions and bellOptions are null, so this must run before any instance method.
     */
    public static ImageShowUtil getInstance() {
        if (imageShowUtil == null) {
            imageShowUtil = new ImageShowUtil();
            options = new RequestOptions();
            options
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);

            roundOptions = new RequestOptions();

            bellOptions = new RequestOptions();
            // Center-crops, then rounds with a fixed 200-pixel radius. The memory cache is
            // skipped, so each load decodes again from disk, and the default bell drawable covers
            // loading, a null url and failure.
            bellOptions
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(200)))
                    .placeholder(R.drawable.ic_bell_default)
                    .fallback(R.drawable.ic_bell_default)
                    .error(R.drawable.ic_bell_default)
            ;
        }
        return imageShowUtil;
    }

    /**
     * Plain load with the shared default options.
     */
    public void show(Activity context, ImageView imageView, String url) {
        if (isDestory(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * animId is an animation resource played as the image appears.
     */
    public void show(Activity context, ImageView imageView, String url, int animId) {
        if (isDestory(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(GenericTransitionOptions.with(animId))
                .into(imageView);
    }

    /**
     * Tags the view with url under the main_item_imageview key and loads with a fade. override
     * fixes the decode size at 260 dp converted to pixels, rather than the view's own size.
     */
    public void showForClubImage(Activity context, ImageView imageView, String url) {
        if (isDestory(context)) {
            return;
        }
        imageView.setTag(R.id.main_item_imageview, url);
        if (imageView != null
                && url != null
                && context != null
                && imageView.getTag(R.id.main_item_imageview) != null
                && url.equals(imageView.getTag(R.id.main_item_imageview))) {
            Glide.with(context).load(url)
                    .transition(GenericTransitionOptions.with(R.anim.image_show_alpha))
                    .override(UIUtils.dp2px(context, 260))
                    .apply(options)
                    .into(imageView);
        }
    }

    public void show(Activity context, ImageView imageView, String url, int width, int height) {
        if (isDestory(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * An empty or null url returns before the activity check and leaves the view unchanged.
     */
    public void showBorder(Activity context, ImageView imageView, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (isDestory(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads with bellOptions, so a missing or failed image shows the default bell drawable.
     */
    public void showBellIcon(Activity context, ImageView imageView, String url) {
        if (isDestory(context)) {
            return;
        }
        Glide.with(context).load(url).apply(bellOptions).into(imageView);
    }

    /**
     * Glide.with rejects a destroyed activity with an exception, so callers check this first; a
     * null activity counts as destroyed.
     */
    public static boolean isDestory(Activity context) {
        if (context == null
                || context.isFinishing()
                || context.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Opens the preview at the first image.
     */
    public static void showPreviewImage(Activity activity, ArrayList<String> imageList, Object obj) {
        showPreviewImage(activity, imageList, 0, obj);
    }

    /**
     * The extras are the list, the start index and settingType 1. overridePendingTransition must
     * follow startActivity to animate this launch.
     */
    public static void showPreviewImage(Activity activity, ArrayList<String> imageList, int index, Object obj) {
        Intent intent = new Intent();
        intent.putExtra("imageList", imageList);
        intent.putExtra("index", index);
        intent.putExtra("settingType", 1);
        intent.setClass(activity, ClubCommonImageShowActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
    }

    /**
     * Downloads url to a file and decodes it at full size on the main callback, instead of letting
     * Glide size it to the view.
     */
    public static void showImage(Activity activity, final ImageView imageView, CardView cardView, String url, int delayTime) {
        if (isDestory(activity)) {
            return;
        }
        Glide.with(activity).download(url)
                .transition(GenericTransitionOptions.with(R.anim.image_show_scale))
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // decodeFile returns null for an unreadable file, and the view is then set
                        // to no bitmap.
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

    /**
     * Wraps one url in a list and opens the preview at it.
     */
    public static void showPreviewImage(Activity activity, String url, Object obj) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(url);
        showPreviewImage(activity, imageList, 0, obj);
    }

    /**
     * Result-returning preview that starts at the first image.
     */
    public static void showPreviewImageForBack(Activity activity, ArrayList<String> imageList, int requestCode) {
        showPreviewImageForBack(activity, imageList, 0, requestCode);
    }

    /**
     * Sends the single url under the image key instead of imageList, and adds no index.
     */
    public static void showPreviewImage(Activity activity, String url) {
        Intent intent = new Intent(activity, ClubCommonImageShowActivity.class);
        intent.putExtra("image", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
    }

    /**
     * List preview with no index extra.
     */
    public static void showPreviewImage(Activity activity, ArrayList<String> imageList) {
        Intent intent = new Intent(activity, ClubCommonImageShowActivity.class);
        intent.putExtra("imageList", imageList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
    }

    /**
     * Started for a result, so the preview's reply reaches activity's onActivityResult with
     * requestCode; index picks the first page shown.
     */
    public static void showPreviewImageForBack(Activity activity, ArrayList<String> imageList, int index, int requestCode) {
        Intent intent = new Intent(activity, ClubCommonImageShowActivity.class);
        intent.putExtra("imageList", imageList);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
    }

    /**
     * Single-url form of the result-returning preview.
     */
    public static void showPreviewImageForBack(Activity activity, String url, int requestCode) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(url);
        showPreviewImageForBack(activity, imageList, 0, requestCode);
    }

    /**
     * radius is in dp and is converted with UIUtils.dp2px. Unlike isDestory, this calls activity
     * methods directly, so activity must be non-null.
     */
    public void showRadius(final Activity activity, final ImageView view, final String url, final int radius) {
        // 如果为空就不显示图片了
        if (StringUtil.isEmpty(url)) {
            return;
        }

        if (activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }

        // 设置圆角
        roundOptions.transform(new MultiTransformation(new RoundedCorners(UIUtils.dp2px(activity, radius))));

        // 记录 url，只有 tag 与 url 一致时才加载
        view.setTag(R.id.main_item_imageview, url);
        if (view != null
                && url != null
                && activity != null
                && view.getTag(R.id.main_item_imageview) != null
                && url.equals(view.getTag(R.id.main_item_imageview))) {
            Glide.with(activity).load(url)
                    .transition(GenericTransitionOptions.with(R.anim.image_show_scale))
                    .apply(roundOptions).into(view);
        }
    }

    /**
     * Downloads the file with the shared roundOptions and shows a decoded bitmap from
     * BitmapUtil.adjustImage.
     */
    public void showStaggeredImage(final Activity activity, final ImageView view, final String url) {
        if (isDestory(activity)) {
            return;
        }
        Glide.with(activity).download(url)
                .apply(roundOptions)
                .into(new SimpleTarget<File>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        Bitmap bitmap = BitmapUtil.adjustImage(activity, resource.getPath());
                        // A null from adjustImage leaves the view unchanged.
                        if (bitmap == null) {
                            return;
                        }

                        // Results 140 px wide or narrower are reloaded through show with every
                        // "@!icon" removed from url, so "p.jpg@!icon" becomes "p.jpg"; wider
                        // results are shown as decoded.
                        if (bitmap.getWidth() <= 140) {
                            show(activity, view, url.replace("@!icon", ""));
                            return;
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * The caller's options replace the shared ones for this load. Only isDestroyed is checked, so
     * activity must be non-null.
     */
    public void showByOptions(Activity activity, ImageView view, String url, RequestOptions options) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(activity).load(url)
                .transition(GenericTransitionOptions.with(R.anim.image_show_scale))
                .apply(options)
                .into(view);
    }

    /**
     * Loads into a target that sets the drawable as view's background, so it works for any View,
     * not only ImageView. url is not checked for emptiness.
     */
    public void showBgImage(final Activity activity, final View view, String url) {

        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        };

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(activity).load(url)
                .apply(options)
                .into(simpleTarget);
    }

    /**
     * Downloads the head icon file and decodes it at full size.
     */
    public void showHeadIcon(final Activity activity, final ImageView imageView, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(activity).download(url)
                .apply(roundOptions)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        // An image of exactly 120 by 120 pixels whose file is 5093 bytes is not
                        // shown, and the view keeps what it had. Any other result is set,
                        // including a null bitmap from an undecodable file.
                        if (bitmap != null
                                && bitmap.getWidth() == 120
                                && bitmap.getHeight() == 120
                                && resource.length() == 5093) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * context must be an EditImageActivity, because the callback casts to it to reach work_space
     * and history. No activity-state check runs before loading.
     */
    public static void showEditImageBorder(final Activity context, String borderUrl) {
        Glide.with(context).download(borderUrl).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());

                // 删除边框历史记录
                FrameLayout work_space = ((EditImageActivity) context).work_space;
                // Child 1 of work_space is the border slot. A border view is recognised by its
                // non-empty tag, which every inserted border carries, and is removed from both the
                // layout and history, so at most one border is present.
                View view = work_space.getChildAt(1);
                if (view != null
                        && view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // 说明有边框纹理
                    if (StringUtil.isNotEmpty(imageView.getTag())) {
                        work_space.removeViewAt(1);
                        ((EditImageActivity) context).history.remove(imageView);
                    }
                }

                // The new border fills the workspace at slot 1 and is tagged with borderUrl, so
                // the next call can find and replace it.
                ImageView view1 = new ImageView(context);
                view1.setTag(borderUrl);
                view1.setImageBitmap(bitmap);
                work_space.addView(view1, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                //添加进历史列表，在必要的时候，保存下来
                ((EditImageActivity) context).history.add(view1);
            }
        });
    }

    /**
     * Downloads url and decodes it, then passes the bitmap and url to stickerItem.init before
     * adding the item. invalidate redraws the sticker view with the new item.
     */
    public static void showStickerItem(Activity activity, String url, StickerView stickerView, StickerItem stickerItem) {
        if (isDestory(activity)) {
            return;
        }
        Glide.with(activity).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                stickerItem.init(bitmap, stickerView, url);
                stickerView.addStickerItem(stickerItem);
                stickerView.invalidate();
            }
        });
    }


    /**
     * Same flow as showStickerItem, for a BrushStickerView.
     */
    public static void showBrushStickerItem(Activity activity, String url, BrushStickerView stickerView, StickerItem stickerItem) {
        if (isDestory(activity)) {
            return;
        }
        Glide.with(activity).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                stickerItem.init(bitmap, stickerView, url);
                stickerView.addStickerItem(stickerItem);
                stickerView.invalidate();
            }
        });
    }

    /**
     * Shows the downloaded bitmap, then records the Glide cache file path on paster, so later code
     * can reach the image file through paster.
     */
    public static void showPaster(Activity activity, ImageView imageView, Paster paster) {
        if (isDestory(activity)) {
            return;
        }
        Glide.with(activity).download(paster.getUrl()).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                imageView.setImageBitmap(bitmap);
                // 设置路径
                paster.setPath(resource.getPath());
            }
        });
    }

}
