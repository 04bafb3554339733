/*
 * Loads native ads into a caller-supplied container and keeps every created NativeAd in a static
 * list, so destory can release them all together. loadOpenViewAd starts a load. On load, the ad
 * view replaces whatever the container holds; on show, the callback gets true; on failure, it gets
 * false; on close, the container is emptied. Invoke, show, click and error counts go to AdStat.
 */
package com.bribero.ad.adscope;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ADSCOPENativeAd {

    private ADLoadEvent adLoadEvent;
    /**
     * Static, so it is shared by all calls. Entries are added on every load and removed only by
     * destory.
     */
    private static List<NativeAd> list=new ArrayList<>();

    /**
     * 原生广告
     */

    public static void loadOpenViewAd(Activity activity, ViewGroup adView, ADLoadEvent adLoadEvent) {
        AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_NATIVE.value, AdNumName.invokenum.name());
        NativeAd nativeAd = new NativeAd(activity, ADSCOPEConstants.NATIVE_ID, new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                if (adLoadEvent != null) {
                    // Failure reports false, while success is reported from onAdShown rather than
                    // onAdLoaded.
                    adLoadEvent.show(false);
                }
                AdStat.getInstance().error(activity, AdLocation.AD_ADSCOPE_NATIVE.value, StringUtil.getValue(i));
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_NATIVE.value, AdNumName.errornum.name());
            }

            @Override
            public void onAdLoaded(View view) {
                // Existing children are cleared so the container holds only the newest ad view.
                if (adView.getChildCount() > 0) {
                    adView.removeAllViews();
                }
                adView.addView(view);
            }

            @Override
            public void onAdShown() {
                if (adLoadEvent != null) {
                    adLoadEvent.show(true);
                }
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_NATIVE.value, AdNumName.shownum.name());
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClosed(View view) {
                // The null check on adView here has no counterpart in onAdLoaded, which adds to
                // adView directly.
                if (adView != null) {
                    if (adView.getChildCount() > 0) {
                        adView.removeAllViews();
                    }
                }
            }

            @Override
            public void onAdClick() {
                AdStat.getInstance().stat(activity, AdLocation.AD_ADSCOPE_NATIVE.value, AdNumName.clicknum.name());
            }
        }, 5000, 1);
        // The requested width is the screen width in dp.
        nativeAd.loadAd(UIUtils.getScreenWidthDp(activity), 0);
        // The ad is tracked as soon as its load starts, whether or not the load later succeeds.
        list.add(nativeAd);
    }

    public static void destory() {
       // Each tracked ad is destroyed, and null entries are skipped.
       for (NativeAd nativeAd:list){
           if (nativeAd!=null){
               nativeAd.destroy();
           }
       }
       // Clearing the list means a second destory call finds nothing to destroy again.
       list.clear();
    }

    public interface ADLoadEvent {
        /**
         * Receives true when the ad is shown, or false when the load fails.
         */
        void show(boolean showSuccess);
    }

}
