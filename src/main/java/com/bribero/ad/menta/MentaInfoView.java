/*
 * Loads a 720×360 template feed ad into a caller-supplied container through one static call, with
 * no instance state involved. The call records an invoke stat, creates the feed ad and starts
 * loading. On render, the view handed back by the SDK replaces whatever the container held. The
 * caller's event hears success only at exposure, together with the show stat, while load and
 * render failures report false and add an error stat. A load failure or a close empties the
 * container again.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.feed.VlionFeedAd;
import cn.vlion.ad.inland.core.feed.VlionFeedListener;

import com.bribero.ad.admob.ADMOBBannerInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class MentaInfoView {
    private ADMOBBannerInfoView.ItemEvent itemEvent;

    public interface ItemEvent{
        void show(boolean isshow);
    }

    /**
     * The listener captures adview and itemEvent and uses them on every later callback. itemEvent
     * may be null, but adview must not be.
     */
    public static void loadOpenViewAd(Activity activity, ViewGroup adview, AdLocation adLocation, ItemEvent itemEvent){
        //创建广告SDK业务调用管理对象
        VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                .setSlotID(MentaConstants.TEMPLATE_NATIVE)
                .setSize(720f, 360f)
                .setTolerateTime(4)
                .build();
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());
        VlionFeedAd vlionFeedAd=new VlionFeedAd(activity,vlionSlotConfig);
        //设置广告加载监听器
        vlionFeedAd.setVlionFeedListener(new VlionFeedListener() {
            //广告渲染成功回调，广告可以依据此回调展示广告样式
            @Override
            public void onAdRenderSuccess(View view) {
                // Clearing first keeps only the latest rendered ad in the container. The
                // FrameLayout params give the ad full width and its own height.
                adview.removeAllViews();
                ViewGroup.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adview.addView(view,layoutParams);
            }
            //广告渲染失败回调
            @Override
            public void onAdRenderFailure(VlionAdError vlionAdError) {
                if(itemEvent!=null) itemEvent.show(false);
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
            }
            //广告曝光回调
            @Override
            public void onAdExposure() {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name());
                if(itemEvent!=null) itemEvent.show(true);
            }
            //广告被点击
            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
            }
            //广告关闭回调
            @Override
            public void onAdClose() {
                adview.removeAllViews();
            }
            //广告展示失败
            @Override
            public void onAdShowFailure(VlionAdError vlionAdError) {}
            @Override
            public void onAdLoadSuccess(double v) {
                // Reports a win price of 0 with OtherReason, and the load price v is ignored.
                vlionFeedAd.notifyWinPrice(0, VlionBidderSource.OtherReason);
            }
            @Override
            public void onAdLoadFailure(VlionAdError vlionAdError) {
                if(itemEvent!=null) itemEvent.show(false);
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
                // Unlike a render failure, a load failure also empties the container.
                adview.removeAllViews();
            }
        });
        //加载广告
        vlionFeedAd.loadAd();
    }

}
