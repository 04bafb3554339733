/*
 * Loads a cj.mobile splash and shows it in the container as soon as it loads, with no auction.
 * When the ad ends, it opens MainActivity and finishes the current activity. The request is
 * deferred through adview.post, so the container size is read on a later main-thread message.
 * Clicks are handled as in the bidding splash: a pause after a click suppresses the navigation on
 * close, and resume navigates instead. For this, the host must forward pause and resume.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

import com.bribero.activity.MainActivity;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

public class CJMOBLIEOpenView {

    public interface ADLoadEvent {
        void show(boolean show);
    }

    private CJSplash splash;
    private Activity activity;
    private boolean isOpenOther;
    private boolean isclick;
    private ADLoadEvent adLoadEvent;

    public CJMOBLIEOpenView(Activity activity) {
        splash = new CJSplash();
        this.activity = activity;
    }

    public void loadOpenViewAd(ViewGroup adview, ADLoadEvent adLoadEvent) {


        // Posting moves the size read and the load request off this call and onto the view's
        // message queue.
        adview.post(new Runnable() {
            @Override
            public void run() {
                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.invokenum.name());
                splash.loadAd(activity, CJMOBLIEConstants.OPEN_VIEW, adview.getWidth(),
                        adview.getHeight(), new CJSplashListener() {

                            @Override
                            public void onError(String s, String s1) {
                                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.errornum.name());
                                if (adLoadEvent != null) {
                                    adLoadEvent.show(false);
                                }
                            }


                            @Override
                            public void onLoad() {
                                // Shows the splash in the same container that supplied the
                                // requested size.
                                splash.showAd(activity, adview);


                            }

                            @Override
                            public void onShow() {
                                if (adLoadEvent != null) {
                                    adLoadEvent.show(true);
                                }
                                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.shownum.name());
                            }

                            @Override
                            public void onClick() {
                                isclick = true;
                                AdStat.getInstance().stat(activity, AdLocation.AD_CJMOBLIE_OPEN_VIEW.value, AdNumName.clicknum.name());
                            }

                            @Override
                            public void onClose() {

                                // After a click followed by pause, this is skipped and resume
                                // performs the jump.
                                if (!isOpenOther) {
                                    jumpMain(activity);
                                }
                            }
                        });
            }
        });
    }

    public void pause() {
        if (isclick) {
            isOpenOther = true;
        }
    }

    public void resume() {
        if (isclick) {
            jumpMain(activity);
        }
    }

    public void destroy() {
        splash.destroy();
    }

    /**
     * Finishing the splash activity after starting MainActivity removes it from the back stack, so
     * Back does not return to it.
     */
    public static void jumpMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }


}
