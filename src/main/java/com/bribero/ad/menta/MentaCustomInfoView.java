/*
 * Prepares a Vlion custom native slot sized to a given ad view and counts an invoke under the
 * caller's AdLocation.
 */
package com.bribero.ad.menta;

import android.app.Activity;
import android.view.ViewGroup;

import cn.vlion.ad.inland.core.config.VlionSlotConfig;

import com.bribero.ad.admob.ADMOBBannerInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class MentaCustomInfoView {

    private ADMOBBannerInfoView.ItemEvent itemEvent;

    public static void loadOpenViewAd(final Activity activity, final ViewGroup adview,
                               final AdLocation adlocation, final ItemEvent event) {
        // Posting defers the work to the view's message queue, which commonly runs after the first
        // layout pass. That lets getWidth and getHeight return real sizes instead of 0.
        adview.post(new Runnable() {
            @Override
            public void run() {
                VlionSlotConfig vlionSlotConfig = new VlionSlotConfig.Builder()
                        .setSlotID(MentaConstants.CUSTOM_NATIVE)
                        .setTolerateTime(4)
                        .setSize(adview.getWidth(), adview.getHeight())
                        .setImageScale(1)
                        .build();

                AdStat.getInstance().stat(activity, adlocation.value, AdNumName.invokenum.name());
            }
        });
    }

    /**
     * Lets a caller hear whether an ad showed and when it was closed.
     */
    public interface ItemEvent {
        void show(boolean isSuccess);

        void close();
    }

}
