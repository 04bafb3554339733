/*
 * Loads one native express ad and renders it at once, without bidding. The rendered view replaces
 * whatever adView holds. Load errors, clicks, shows and render outcomes are logged, and render
 * timing is measured from startTime. loadExpressAd is the only entry point: its callback binds the
 * listener and calls render, so the render callbacks can only come after a successful load.
 */
package com.bribero.ad.toutiao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bribero.util.LogUtil;

import java.util.List;

public class TTInfoView {

    private TTAdNative mTTAdNative;

    /**
     * Holds the first loaded ad; replaced on each successful load.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;

    private boolean mHasShowDownloadActive = false;
    /**
     * 加载并渲染模板广告
     *
     * @param context       上下文
     * @param codeId        广告位
     * @param adView 广告展示容器
     */
    public void loadExpressAd(Context context, String codeId, final ViewGroup adView) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // Taken directly from getWidth, with no fallback, so a container that has not been laid
        // out asks for width 0; a height of 0 is passed as well.
        float width = adView.getWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.w("error:"+message);
                // On a load error the container is emptied.
                adView.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Logs the ecpm that the SDK's mediation manager reports for the loaded ad.
                LogUtil.w("ecmp:"+mTTAd.getMediationManager().getShowEcpm().getEcpm());
                bindAdListener(mTTAd, adView);
                // The timestamp is taken just before render, so both render callbacks log the
                // elapsed milliseconds.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * 绑定广告行为
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad, ViewGroup adView) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.w("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.w("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                LogUtil.w(msg+" code:"+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.w("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                LogUtil.w("渲染成功");
                // Existing children are cleared first, so the container holds only this ad view.
                adView.removeAllViews();
                adView.addView(view);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }
}
