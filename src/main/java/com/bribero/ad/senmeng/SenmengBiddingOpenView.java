/*
 * Shows a full-screen splash ad fetched from the app's own server and makes it take part in a
 * price auction. loadAd sends the request, and the listener built there offers the ad's bid price
 * through ADLoadEvent, or 0 when the server reports a failure. When the caller reports a win,
 * biddingWin sends the win notice and createView draws the ad into the stored container. A
 * five-second countdown on a background thread feeds the shared handler, and either its last tick
 * or a tap on the skip area sets readyJump; checkJump then leaves for the main screen only while
 * needJumpMain is true, which pause and resume switch off and on.
 */
package com.bribero.ad.senmeng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilevia.bean.SMAdInfo;
import com.bribero.activity.R;
import com.bribero.ad.AdOpenView;
import com.bribero.config.URLConfig;
import com.bribero.util.AESUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenmengBiddingOpenView implements AdOpenView {
    public Activity activity ;
    /**
     * Cleared by pause and by jumpMain, and set back by resume.
     */
    public boolean needJumpMain = true ;
    /**
     * Goes true when the countdown reaches its last tick or the skip area is tapped, and is not
     * reset anywhere in this class.
     */
    public boolean readyJump = false ;
    private SMAdInfo adInfo ;
    public ADLoadEvent adLoadEvent ;
    private AdEventListener adEventListener ;
    private ViewGroup adView ;
    /**
     * Key handed to AESUtil.smEncrypt when the %%PRICE%% macro of the impression and win notice
     * URLs is filled.
     */
    private String SKEY = "YOUR_SM_AES_KEY" ;

    public SenmengBiddingOpenView(Activity activity, ADLoadEvent adLoadEvent) {
        this.activity = activity ;
        this.adLoadEvent = adLoadEvent ;
    }

    @Override
    public void loadAd(ViewGroup adView) {
        this.adView = adView ;
        // Posting runs the request after work already queued on the view, such as a pending
        // layout, so the width and height read in loadData reflect that layout.
        adView.post(new Runnable() {
            @Override
            public void run() {

                // The request is asynchronous, and the listener is assigned in this same run;
                // loadData's callbacks call that listener when the response arrives.
                loadData(adView) ;
                adEventListener = new AdEventListener() {
                    @Override
                    public void onAdLoaded(SMAdInfo adInfo) {
                        if (adLoadEvent != null) {
                            // The offer is the server's bid price; for example, a bid price of 12
                            // offers 12.0.
                            adLoadEvent.offer(SenmengBiddingOpenView.this,adInfo.getSeat().getAd().getBid_price()) ;
                        }
                    }

                    @Override
                    public void onAdShown(SMAdInfo adInfo) {

                        if (adInfo.getSeat().getAd().getImpression_tracking_url() != null && !adInfo.getSeat().getAd().getImpression_tracking_url().isEmpty()) {
                            try {
                                // Only the first impression URL is used: %%PRICE%% becomes the bid
                                // price as a string, encrypted with SKEY, and an encryption
                                // failure skips the report.
                                String impressionUrl = adInfo.getSeat().getAd().getImpression_tracking_url().get(0).replace("%%PRICE%%",AESUtil.smEncrypt(StringUtil.getValue(adInfo.getSeat().getAd().getBid_price()),SKEY)) ;
                                report(impressionUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        if (adLoadEvent != null) {
                            // A failed result still makes an offer, with price 0.
                            adLoadEvent.offer(SenmengBiddingOpenView.this,0) ;
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Reached from the skip tap or the countdown's last tick, both of which
                        // set readyJump first, so checkJump then depends only on needJumpMain.
                        checkJump() ;
                    }

                    @Override
                    public void onAdClicked(SMAdInfo adInfo) {
                        clickReport(adInfo) ;



                    }
                } ;

            }
        }) ;

    }

    /**
     * Sends the OS version, a fixed network type of 1 and the container's size in pixels. A
     * successful result is parsed into SMAdInfo and kept in adInfo for biddingWin, and any other
     * result reports a load failure; a null body or a transport failure makes no offer at all.
     */
    private void loadData(ViewGroup adView) {

        Map<String, String> map = new HashMap<>() ;
        map.put("osv",Build.VERSION.RELEASE) ;
        map.put("network","1") ;//网络类型
        map.put("width", StringUtil.getValue(adView.getWidth())) ;
        map.put("height", StringUtil.getValue(adView.getHeight())) ;

        MyHttpUtil.post(activity, URLConfig.URL_AD_SENMENG_OPENVIEW, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if (data != null) {
                    JSONUtil.Result result = JSONUtil.getResult(data);
                    if (result.success) {
                        SMAdInfo adInfo = JSONObject.parseObject(result.data, SMAdInfo.class);
                        SenmengBiddingOpenView.this.adInfo = adInfo ;
                        adEventListener.onAdLoaded(adInfo);
                    } else {
                        adEventListener.onAdFailedToLoad();
                    }
                }


            }

            @Override
            public void fail(String url) {

            }
        }) ;
    }


    /**
     * Inflates the ad layout into decorView and shows the image from the first attribute named
     * img_url. It then wires the tap and skip handlers, starts the countdown and reports the
     * impression; any exception on the way is swallowed, and whatever was already added stays on
     * screen.
     */
    private void createView(SMAdInfo adInfo,ViewGroup decorView) {
        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.activity_ad_senmeng_openview, null);
            decorView.addView(view);
            ImageView imageView = view.findViewById(R.id.sm_openview_image);

            List<SMAdInfo.SeatBean.AdBean.NativeAdBean.AttrBean> attr = adInfo.getSeat().getAd().getNative_ad().getAttr();
            for(SMAdInfo.SeatBean.AdBean.NativeAdBean.AttrBean e:attr) {
                if (e.getName().equals("img_url")) {
                    ImageShowUtil.getInstance().show(activity, imageView, e.getValue()) ;
                    break;
                }
            }

            TextView textView = (TextView) view.findViewById(R.id.sm_openview_explant);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Uri webpage = null;
                    // Tries the deeplink first, and if no installed activity resolves it, opens
                    // the click-through URL instead; the click is reported either way.
                    webpage = Uri.parse(adInfo.getSeat().getAd().getDeeplink_url()) ;
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

                    if (webIntent.resolveActivity(activity.getPackageManager()) != null) {

                        activity.startActivity(webIntent);
                    } else {
                        Intent clickThroughIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getSeat().getAd().getClick_through_url()));
                        activity.startActivity(clickThroughIntent) ;
                    }


                    adEventListener.onAdClicked(adInfo);

                }
            });

            TextView countdown = (TextView) view.findViewById(R.id.sm_openview_countdown);
            // Sends the current time to the handler once a second and decrements the shared field
            // after each sleep: starting from 5, it sends 5, 4, 3, 2 and 1, and the last message
            // arrives about four seconds after the first.
            new Thread() {
                @Override
                public void run() {
                    try {
                        while(time >= 1){

                            Message msg = handler.obtainMessage() ;
                            msg.arg1 = time ;
                            msg.obj = countdown ;
                            handler.sendMessage(msg) ;
                            Thread.sleep(1000);
                            time -- ;
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }.start();

            // Tapping the skip area closes the ad at once, the same way the countdown's last tick
            // does.
            ViewGroup jumpLayout = view.findViewById(R.id.sm_openview_jumplayout) ;
            jumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readyJump = true ;
                    adEventListener.onAdClosed() ;
                }
            });

            // The impression is reported only after the view is fully built; an exception earlier
            // in this method skips it.
            adEventListener.onAdShown(adInfo);

        } catch (Exception e) {

        }

    }


    /**
     * Countdown seconds, read and decremented by the timer thread; it starts at 5.
     */
    int time = 5 ;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object; handleMessage runs there, which is what lets it update the TextView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof TextView) {
                ((TextView)msg.obj).setText(StringUtil.getValue(msg.arg1)) ;
            }

            // The message carrying 1 is the last tick: it marks the ad ready to leave and closes
            // it.
            if (msg.arg1 <= 1) {
                readyJump = true ;
                adEventListener.onAdClosed() ;
            }
        }
    } ;

    @Override
    public void biddingFailure(double winPrice) {

    }

    @Override
    public void biddingWin(double highestLossPrice) {
        // The win notice fills the same encrypted price macro as the impression URL. The view is
        // created whether or not a notice URL exists or its report fails, and adInfo must already
        // have been set by a successful load.
        if (StringUtil.isNotEmpty(adInfo.getSeat().getAd().getWinnotice_url()) ) {
            try {
                String winnoticeUrl = adInfo.getSeat().getAd().getWinnotice_url().replace("%%PRICE%%",AESUtil.smEncrypt(StringUtil.getValue(adInfo.getSeat().getAd().getBid_price()),SKEY)) ;
                report(winnoticeUrl) ;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        createView(adInfo,adView);

    }

    /**
     * Turns the jump back on and retries it, so a countdown or skip that ended while the screen
     * was paused leaves for main on return.
     */
    @Override
    public void resume() {
        this.needJumpMain = true ;
        checkJump() ;
    }

    @Override
    public void pause() {
        this.needJumpMain = false ;
    }

    @Override
    public void destory() {
        if (adView != null) {
            adView.removeAllViews() ;
        }
    }


    /**
     * 检查跳转
     */
    public void checkJump() {
        //  当已准备好
        if (this.needJumpMain && this.readyJump) {
            // Both flags must be true: readyJump means the ad has finished, and needJumpMain means
            // the screen is not paused and has not just jumped.
            this.jumpMain() ;
        }

    }

    /**
     * 跳转main
     */
    private void jumpMain(){
        // Cleared before jumping, so a second close, such as the last countdown tick after a skip
        // tap, does not start the main screen again unless resume sets the flag back.
        this.needJumpMain = false ;
        IndexJumpUtil.indexJump(activity) ;
    }

    /**
     * 广告加载后的报价回调
     */
    public interface ADLoadEvent{
        /**
         *
         * @param fullScreenAd       报价的广告
         * @param price              报价
         */
        void offer(AdOpenView fullScreenAd, double price) ;
    }


    /**
     * Links the network load, view creation and reporting steps; its only implementation is the
     * anonymous one built in loadAd.
     */
    public interface AdEventListener{
        void onAdLoaded(SMAdInfo smAdInfo);

        void onAdShown(SMAdInfo smAdInfo);

        void onAdFailedToLoad();

        void onAdClosed();

        void onAdClicked(SMAdInfo smAdInfo);
    }

    /**
     * Fills the first click tracking URL's macros with fixed values: the container size in dp (a
     * 1080 px width at density 3 becomes 360), -999 for every touch coordinate, 3 for duration,
     * 50% for rate, and "title-" plus the value of the title attribute as the click element. When
     * there is no title attribute, that value is empty.
     */
    private void clickReport(SMAdInfo smAdInfo) {
        if (smAdInfo.getSeat().getAd().getClick_tracking_url() != null && !smAdInfo.getSeat().getAd().getClick_tracking_url().isEmpty()) {
            String title = "";
            for(SMAdInfo.SeatBean.AdBean.NativeAdBean.AttrBean attr:smAdInfo.getSeat().getAd().getNative_ad().getAttr()) {
                if (attr.getName().equals("title")) {
                    title = attr.getValue() ;
                    break;
                }
            }


            String clickUrl = smAdInfo.getSeat().getAd().getClick_tracking_url().get(0)
                    .replace("__WIDTH__", StringUtil.getValue(UIUtils.px2dip(activity,adView.getWidth())))   //使用dp
                    .replace("__HEIGHT__", StringUtil.getValue(UIUtils.px2dip(activity,adView.getHeight())))
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__","-999")
                    .replace("__UP_X__","-999")
                    .replace("__UP_Y__","-999")
                    .replace("__P_DURATION__","3")
                    .replace("__P_RATE__","50%")
                    .replace("__CLICK_ELEMENT__","title-" + title)
                    ;


            report(clickUrl);
        }
    }

    /**
     * Fire-and-forget GET, whose success and failure callbacks both do nothing.
     */
    private void report(String reportUrl) {
        MyHttpUtil.get(activity, reportUrl, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {

            }

            @Override
            public void fail(String url) {

            }
        });
    }
}
