/*
 * Renders ADSuyi native ads into a container and can upload a screenshot of one. createView
 * records a show statistic, then either adds and renders the SDK's express view or, for feed ads,
 * builds a local layout through createInfoView. sendInfo runs only when two stored SpUtil settings
 * allow it. It captures the container three seconds later, saves the capture as a JPEG, and
 * uploads it with the channel and an isVideo flag, deleting the file once the upload succeeds.
 */
package com.bribero.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.bumptech.glide.Glide;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.IdUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdUtil {

    /**
     * The show statistic is recorded before any rendering. The two type checks are independent, so
     * an info that is neither express nor feed is only counted.
     */
    public static void createView(Activity activity, ADSuyiNativeAdInfo adInfo, ViewGroup adView, final AdLocation location) {
        if (adInfo == null) {
            return;
        }
        AdStat.getInstance().stat(activity,location.value, AdNumName.shownum.name(), adInfo.getPlatform());
        if (adInfo instanceof ADSuyiNativeExpressAdInfo) {
            ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) adInfo;
            // A released express ad is skipped; only a live one is added to adView and rendered.
            if (!ADSuyiAdUtil.adInfoIsRelease(expressAdInfo)) {
                ADSuyiViewUtil.addAdViewToAdContainer(adView, expressAdInfo.getNativeExpressAdView(adView));
                expressAdInfo.render(adView);
                // For this one platform value, the close icon lives in adView's parent rather than
                // in adView. It is made visible, and tapping it removes every child of that
                // parent.
                if ("ksad".equals(adInfo.getPlatform())) {
                    final ViewGroup parentView = (ViewGroup) adView.getParent();
                    if (parentView != null) {
                        ImageView imageView = parentView.findViewById(R.id.item_naitve_ad_close);
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    parentView.removeAllViews();
                                }
                            });
                        }
                    }
                }
            }
        }
        if (adInfo instanceof ADSuyiNativeFeedAdInfo) {
            // A feed ad replaces whatever adView held with the view built by createInfoView.
            adView.removeAllViews();
            adView.addView(createInfoView(activity, (ADSuyiNativeFeedAdInfo) adInfo));
        }
    }

    /**
     * Inflates with a null root, so the layout root's own layout params are not applied, and the
     * returned view is unattached until the caller adds it. hasMediaView picks the layout here
     * and, later, picks between the media container and a Glide-loaded image, so each layout must
     * hold the ids its branch looks up.
     */
    public static View createInfoView(Activity activity, ADSuyiNativeFeedAdInfo adInfo) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup layoutAd;
        if (adInfo.hasMediaView()) {
            layoutAd = (ViewGroup) inflater.inflate(R.layout.item_native_ad_native_ad_media, null);
        } else {
            layoutAd = (ViewGroup) inflater.inflate(R.layout.item_native_ad_native_ad, null);
        }

        RelativeLayout rlAdContainer = layoutAd.findViewById(R.id.rlAdContainer);
        ImageView ivIcon = layoutAd.findViewById(R.id.ivIcon);
        ImageView ivAdTarget = layoutAd.findViewById(R.id.ivAdTarget);
        TextView tvTitle = layoutAd.findViewById(R.id.tvTitle);
        TextView tvDesc = layoutAd.findViewById(R.id.tvDesc);
        TextView tvAdType = layoutAd.findViewById(R.id.tvAdType);
        ImageView ivClose = layoutAd.findViewById(R.id.ivClose);

        ImageShowUtil.getInstance().show(activity, ivIcon, adInfo.getIconUrl());
        ivAdTarget.setImageResource(adInfo.getPlatformIcon());
        tvTitle.setText(adInfo.getTitle());
        tvDesc.setText(adInfo.getDesc());
        tvAdType.setText(adInfo.getCtaText());

        if (adInfo.hasMediaView()) {
            FrameLayout flMediaContainer = layoutAd.findViewById(R.id.flMediaContainer);
            ADSuyiViewUtil.addAdViewToAdContainer(flMediaContainer, adInfo.getMediaView(flMediaContainer));
        } else {
            ImageView ivImage = layoutAd.findViewById(R.id.ivImage);
            Glide.with(activity).load(adInfo.getImageUrl()).into(ivImage);
        }

        // ivClose is handed to the SDK as the close control.
        adInfo.registerCloseView(ivClose);
        // 注册信息流的点击事件
        adInfo.registerViewForInteraction(layoutAd, rlAdContainer, tvAdType);

        return layoutAd;
    }

    /**
     * Does nothing unless the boolean setting is true and the stored channel string contains the
     * current channel, matched by substring. The capture runs 3 s later through adView's message
     * queue, and a null bitmap ends it with no file and no upload.
     */
    public static void sendInfo(final Activity activity, final ViewGroup adView, final boolean isVideo) {
        if (SpUtil.getInstance(activity).read("is_ad_image_upload_key", false) &&
                SpUtil.getInstance(activity).read("is_ad_image_upload_channel_key", "").contains(Content.getChannel(activity))) {
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.getBitmapFromView(adView);
                    if (bitmap != null) {
                        StringBuilder sb = new StringBuilder();
                        // Each capture gets a fresh file name from IdUtil.getSimpleId under the
                        // temp folder below FileUtils.SDPATH.
                        sb.append(FileUtils.SDPATH).append("bribero/temp/").append(File.separator).append(IdUtil.getSimpleId()).append(".jpg");
                        BitmapUtils.saveBitmapJPEG(bitmap, sb.toString());
                        final File file = new File(sb.toString());
                        Map<String, String> params = new HashMap<>();
                        params.put("channel", Content.getChannel(activity));
                        params.put("isVideo", StringUtil.getValue(isVideo));
                        // The file is deleted only in success; when fail is called, it stays on
                        // disk.
                        MyHttpUtil.upload(URLConfig.URL_AD_MONITOR, "img", file, params, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String json) {
                                file.delete();
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                    }
                }
            }, 3 * 1000L);
        }
    }
}
