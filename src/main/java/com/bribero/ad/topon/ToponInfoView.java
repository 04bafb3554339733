/*
 * Loads a feed-style ad through RecyclerMixAdLoader and binds it into a view supplied by the
 * caller. It binds only if the ad's ecpm meets the AD_TOPON_XXL_VIEW floor price. All the work
 * happens in the static loadOpenViewAd. Results go to the ItemEvent passed in, while stats are
 * recorded under the caller's adLocation. Only the first ad of the returned list is looked at.
 */
package com.bribero.ad.topon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBannerInfoView;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToponInfoView {
    private ADMOBBannerInfoView.ItemEvent itemEvent;

    public static void loadOpenViewAd(Activity activity, ViewGroup adview, AdLocation adLocation, ToponInfoView.ItemEvent itemEvent) {
        // The slot sets only the placement ID, with no size or fetch count.
        MsAdSlot adSlot= new MsAdSlot.Builder().setPid(ToponConstants.INFO_VIEW_ID).build();
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());
        // The floor always comes from AD_TOPON_XXL_VIEW, whatever adLocation the caller passed,
        // while the stats use adLocation.
        final int defaultPrice= AdManager.getPrice(AdLocation.AD_TOPON_XXL_VIEW,0);
        RecyclerMixAdLoader recyclerMixAdLoader= new RecyclerMixAdLoader(activity, adSlot, new RecyclerAdEventListener() {
            @Override
            public void onAdReady(List<RecyclerAdData> list) {
                // A null or empty list ends here, with no ItemEvent call and no stat.
                if (list != null && list.size() > 0) {
                    List<View> clickViews=new ArrayList<>();
                    // The whole adview is registered as the clickable area.
                    clickViews.add(adview);
                    RecyclerAdData recyclerAdData = list.get(0);
                    // Accepts when the int ecpm is at least the floor; a floor of 30 accepts 30
                    // and rejects 29.
                    if (NumberUtil.getIntValue(recyclerAdData.getData().getEcpm()) >= defaultPrice) {
                        recyclerAdData.sendWinNotification(new HashMap<>());
                        // Success is reported on exposure rather than at bind time. A render
                        // failure reports false and counts an error.
                        recyclerAdData.bindAdToView(activity, adview, clickViews, new RecylcerAdInteractionListener() {

                            @Override
                            public void onAdExposure() {
                                // itemEvent here is the method parameter, which shadows the field
                                // of the same name.
                                if (itemEvent != null) {
                                    itemEvent.show(true);
                                }
                                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name());
                            }

                            @Override
                            public void onAdClicked() {
                                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
                            }

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdRenderFailed() {
                                if (itemEvent != null) {
                                    itemEvent.show(false);
                                }
                                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
                            }
                        });
                    } else {
                        // Below the floor, a loss notice is sent with the floor as winPrice and
                        // the caller is told false; no errornum stat is recorded on this path.
                        Map<String,Object> lossData=new HashMap<>();
                        lossData.put("winPrice",defaultPrice);
                        lossData.put("lossReason",1);
                        lossData.put("adnId","2");
                        recyclerAdData.sendLossNotification(lossData);
                        if( itemEvent != null) {
                            itemEvent.show(false);
                        }
                    }


                }

            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // A load error reports false and counts errornum.
                if ( itemEvent != null) {
                    itemEvent.show(false);
                }
                AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
            }
        });
        recyclerMixAdLoader.loadAd();
    }


    public interface ItemEvent {
        void show(boolean isok);
    }

}
