/*
 * Loads a cj.mobile feed ad of the given width into a container and displays it at once, with no
 * auction or instance state. Each call makes its own CJNativeExpress. The callback gets
 * show(false) on error and show(true) from onShow. Invocation, error, show and click stats use the
 * given adLocation.
 */
package com.bribero.ad.cjmoblie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.CJNativeExpress;
import cj.mobile.listener.CJNativeExpressListener;

import com.bribero.enums.AdLocation;
import com.bribero.enums.AdNumName;
import com.bribero.util.AdStat;

/**
 * 信息流广告
 */
public class CJMOBLIEInfoView {

    public interface ADLoadEvent {
        void show(boolean show);
    }


    /**
     * adLoadEvent must be non-null, because onError and onShow call it without a check.
     */
    public static void loadOpenViewAd(Activity activity, ViewGroup adview, String code, AdLocation adLocation, int width, ADLoadEvent adLoadEvent) {
        CJNativeExpress nativeExpress = new CJNativeExpress();
        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.invokenum.name());

        nativeExpress.loadAd(activity, width, 0, code
                , new CJNativeExpressListener() {


                    @Override
                    public void onError(String s, String s1) {
                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.errornum.name());
                        adLoadEvent.show(false);
                    }

                    @Override
                    public void onShow(View view) {

                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.shownum.name());


                        adLoadEvent.show(true);
                    }

                    @Override
                    public void onClick(View view) {

                        AdStat.getInstance().stat(activity, adLocation.value, AdNumName.clicknum.name());
                    }

                    @Override
                    public void onClose(View view) {
                    }

                    // Adding the SDK's view here is what puts the ad on screen; success is
                    // reported from onShow, not here.
                    @Override
                    public void loadSuccess(View view) {
                        //将布局添加到自定义展示的容器中 view为广告布局
                        adview.addView(view);
                    }
                });

    }


}
