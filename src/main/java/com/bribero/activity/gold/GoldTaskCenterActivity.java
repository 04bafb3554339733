/*
 * Shows the gold task center: the user's gold balance, each task's reward, and whether each task
 * is already done. `onCreate` checks login, reads the required video count, hides the video task
 * when its ad placements are off, and fills the reward labels. `onResume` fetches the account
 * again, and `initView` greys out and disables finished tasks. The video task plays a gold
 * rewarded ad and falls back to a general rewarded ad if that fails to load. A reward reports the
 * view to the server. The other task buttons open their screens or switch the main page.
 */
package com.bribero.activity.gold;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.activity.ClubMessagePostActivity;
import com.bribero.activity.ConsumerBgImageActivity;
import com.bribero.activity.ImageShowAddActivity;
import com.bribero.activity.LimeberryRecommentActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.MarketRecommentActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBGoldRewardVod;
import com.bribero.ad.admob.ADMOBRewardVod;
import com.bribero.bean.ConsumerAccount;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.ResponseState;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class GoldTaskCenterActivity extends BaseActivity {

    /**
     * These are static and not final, so they are shared by all instances; `VIDEO_COUNT` is
     * overwritten from preferences in `init` and holds that value afterwards.
     */
    private static int VIDEO_COUNT = 3;
    private static int REPLY_COUNT = 3;
    private static int GOOD_COUNT = 5;

    @ViewInject(click = "back", id = R.id.base_title_back)
    private ImageView base_title_back;

    @ViewInject(click = "toReward", id = R.id.gold_task_title_layout)
    private LinearLayout gold_task_title_layout;

    /**
     * Filled by each successful `initData`; while it is null, `initView` skips every task row and
     * only handles the limeberry layout.
     */
    private ConsumerAccount consumerAccount;

    @ViewInject(id = R.id.task_gold_detailed_amount)
    private TextView task_gold_detailed_amount;

    @ViewInject(click = "toVideo", id = R.id.task_gold_video_amount)
    private TextView task_gold_video_amount;
    @ViewInject(id = R.id.task_gold_video_layout)
    private CardView task_gold_video_layout;

    @ViewInject(click = "toGift", id = R.id.task_gold_gift)
    private TextView task_gold_gift;
    @ViewInject(click = "toSign", id = R.id.task_gold_signin)
    private TextView task_gold_signin;
    @ViewInject(click = "toClubPage", id = R.id.task_gold_good)
    private TextView task_gold_good;
    @ViewInject(click = "toClubPage", id = R.id.task_gold_reply)
    private TextView task_gold_reply;
    @ViewInject(click = "toClubPage", id = R.id.task_gold_share)
    private TextView task_gold_share;
    @ViewInject(click = "toImageShow", id = R.id.task_gold_imageshow)
    private TextView task_gold_imageshow;
    @ViewInject(click = "toClubMessagePost", id = R.id.task_gold_message_post)
    private TextView task_gold_message_post;

    @ViewInject(click = "toConsumerBgImage", id = R.id.task_gold_bg_image)
    private TextView task_gold_bg_image;

    @ViewInject(id = R.id.task_gold_message_recomment)
    private TextView task_gold_message_recomment;

    @ViewInject(click = "toMarketRecomment", id = R.id.task_gold_market_recomment)
    private TextView task_gold_market_recomment;
    @ViewInject(id = R.id.task_gold_market_recomment_price)
    private TextView task_gold_market_recomment_price;

    @ViewInject(click = "toLimeberryRecomment", id = R.id.task_gold_limeberry_recomment)
    private TextView task_gold_limeberry_recomment;
    @ViewInject(id = R.id.task_gold_limeberry_recomment_price)
    private TextView task_gold_limeberry_recomment_price;
    @ViewInject(id = R.id.task_gold_limeberry_recomment_layout)
    private LinearLayout task_gold_limeberry_recomment_layout;


    @ViewInject(id = R.id.task_gold_video_price)
    private TextView task_gold_video_price;
    @ViewInject(id = R.id.task_gold_gift_price)
    private TextView task_gold_gift_price;
    @ViewInject(id = R.id.task_gold_sign_price)
    private TextView task_gold_sign_price;
    @ViewInject(id = R.id.task_gold_good_price)
    private TextView task_gold_good_price;
    @ViewInject(id = R.id.task_gold_reply_price)
    private TextView task_gold_reply_price;
    @ViewInject(id = R.id.task_gold_share_price)
    private TextView task_gold_share_price;
    @ViewInject(id = R.id.task_gold_imageshow_price)
    private TextView task_gold_imageshow_price;
    @ViewInject(id = R.id.task_gold_message_price)
    private TextView task_gold_message_price;
    @ViewInject(id = R.id.task_gold_message_recomment_price)
    private TextView task_gold_message_recomment_price;

    @ViewInject(id = R.id.task_gold_bg_image_price)
    private TextView task_gold_bg_image_price;

    /**
     * These hold task numbers as strings, split from comma-separated account fields. They are
     * replaced only when the server sends a non-empty value, so an empty value keeps the previous
     * list. `Arrays.asList` makes them fixed-size.
     */
    private List<String> dayTask = new ArrayList<>();
    private List<String> challengeTask = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_task_center_layout);
        init();
        initPrice();
    }

    public void init() {
        // When not logged in, `init` stops before reading the count or hiding the video row, but
        // `onCreate` still calls `initPrice`.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        // Falls back to 3 when the preference has never been written.
        VIDEO_COUNT = SpUtil.getInstance(this).readInt("ad_reward_count_key", 3);

        // 如果广告均关闭或为华为设备，则不显示观看视频的任务
        if (!AdManager.isShow(this, AdLocation.AD_ADMOB_GOLD_REWAARD)
                && !AdManager.isShow(this, AdLocation.AD_GM_FONT_REWAARD_VOD)
                && !AdManager.isShow(this, AdLocation.AD_HW_GOLD_REWARD)
                || "HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            // `&&` binds tighter than `||`, so the row is hidden when all three placements are
            // off, or on any HUAWEI device whatever the placements say.
            task_gold_video_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets the task states reflect work done on the screens this
        // activity forwards to.
        initData();
    }

    /**
     * Posts the cid; on success the data is mapped into `consumerAccount` and `initView` redraws.
     * Failures are ignored and leave the previous state on screen.
     */
    public void initData() {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_GOLD_TASK_INFO, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    consumerAccount = JSON.toJavaObject(jsonObject, ConsumerAccount.class);
                    initView();
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Each finished task gets the "已完成" text, a grey background and is disabled. Unfinished
     * counted tasks show progress as done/needed. For example, a video count of 1 with
     * `VIDEO_COUNT` 3 shows "1/3", while 3 or more marks the task finished.
     */
    public void initView() {
        if (consumerAccount != null) {
            task_gold_detailed_amount.setText(StringUtil.getValue(consumerAccount.getGoldAmount()));
            if (consumerAccount.getVideoCount() >= VIDEO_COUNT) {
                task_gold_video_amount.setText("已完成");
                task_gold_video_amount.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_video_amount.setEnabled(false);
            } else {
                task_gold_video_amount.setText(consumerAccount.getVideoCount() + "/" + VIDEO_COUNT);
            }
            // A positive newman value or a positive sign-in count only greys and disables the
            // button; its text is left as the layout defines it.
            if (consumerAccount.getNewman() > 0) {
                task_gold_gift.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_gift.setEnabled(false);
            }
            if (consumerAccount.getSigninCount() > 0) {
                task_gold_signin.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_signin.setEnabled(false);
            }
            if (StringUtil.isNotEmpty(consumerAccount.getDayTask())) {
                dayTask = Arrays.asList(consumerAccount.getDayTask().split(","));
            }
            // Task numbers are turned into strings and matched against the split entries. For
            // example, a day task value "14,16" finishes the good and share tasks, and reply still
            // shows its count against `REPLY_COUNT`.
            if (dayTask.contains(StringUtil.getValue(14))) {
                task_gold_good.setText("已完成");
                task_gold_good.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_good.setEnabled(false);
            } else {
                task_gold_good.setText(consumerAccount.getGoodCount() + "/" + GOOD_COUNT);
            }
            if (dayTask.contains(StringUtil.getValue(15))) {
                task_gold_reply.setText("已完成");
                task_gold_reply.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_reply.setEnabled(false);
            } else {
                task_gold_reply.setText(consumerAccount.getReplyCount() + "/" + REPLY_COUNT);
            }
            // Unlike good and reply, share has no progress text when unfinished.
            if (dayTask.contains(StringUtil.getValue(16))) {
                task_gold_share.setText("已完成");
                task_gold_share.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_share.setEnabled(false);
            }
            if (StringUtil.isNotEmpty(consumerAccount.getChallengeTask())) {
                challengeTask = Arrays.asList(consumerAccount.getChallengeTask().split(","));
            }
            // The challenge tasks are checked against the same numbers that `initPrice` uses for
            // their reward labels.
            if (challengeTask.contains(StringUtil.getValue(17))) {
                task_gold_imageshow.setText("已完成");
                task_gold_imageshow.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_imageshow.setEnabled(false);
            }
            if (challengeTask.contains(StringUtil.getValue(18))) {
                task_gold_message_post.setText("已完成");
                task_gold_message_post.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_message_post.setEnabled(false);
            }
            if (challengeTask.contains(StringUtil.getValue(20))) {
                task_gold_bg_image.setText("已完成");
                task_gold_bg_image.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_bg_image.setEnabled(false);
            }
            if (challengeTask.contains(StringUtil.getValue(19))) {
                task_gold_message_recomment.setText("已完成");
                task_gold_message_recomment.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_message_recomment.setEnabled(false);
            }
            if (challengeTask.contains(StringUtil.getValue(32))) {
                task_gold_market_recomment.setText("已完成");
                task_gold_market_recomment.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_market_recomment.setEnabled(false);
            }
            if (challengeTask.contains(StringUtil.getValue(33))) {
                task_gold_limeberry_recomment.setText("已完成");
                task_gold_limeberry_recomment.setBackgroundResource(R.drawable.view_button_gray_bg);
                task_gold_limeberry_recomment.setEnabled(false);
            }

        }
        // The limeberry row is only ever made visible here, never hidden. It appears when the flag
        // is true and the stored channel string contains the current channel as a substring;
        // otherwise it keeps its layout visibility.
        if (SpUtil.getInstance(this).read("is_open_limeberry_recomment_key", false)
                && SpUtil.getInstance(this).read("is_open_limeberry_recomment_channel_key", "").contains(Content.getChannel(this))
        ) {
            task_gold_limeberry_recomment_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every label is "金币+" followed by the reward that `PriceUtil` returns for a task number.
     * Numbers 2, 3 and 1 are used only here, for video, gift and sign-in; the others match the
     * completion checks in `initView`.
     */
    public void initPrice() {

        task_gold_video_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(2)));
        task_gold_gift_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(3)));
        task_gold_sign_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(1)));
        task_gold_good_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(14)));
        task_gold_reply_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(15)));
        task_gold_share_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(16)));
        task_gold_imageshow_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(17)));
        task_gold_message_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(18)));
        task_gold_bg_image_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(20)));

        task_gold_message_recomment_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(19)));

        task_gold_market_recomment_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(32)));
        task_gold_limeberry_recomment_price.setText("金币+" + StringUtil.getValue(PriceUtil.getPrice(33)));
    }

    /**
     * A logged-out tap goes to login instead of loading an ad.
     */
    public void toVideo(View view) {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
        } else {
            playVideo();
        }
    }

    /**
     * Playback depends only on the AdMob gold placement. If only the other placements that keep
     * the row visible are on, tapping does nothing.
     */
    private void playVideo() {
        // 播放AdMob金币激励视频广告
        if (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_GOLD_REWAARD)) {
            String platformModel = AdManager.getPlatformModel(AdLocation.AD_ADMOB_GOLD_REWAARD);
            playRewardVod(platformModel);
        }
    }

    /**
     * A loading dialog is shown with a 5-second timer; if the dialog is still open when the timer
     * fires, it is closed and a timeout toast appears. The ad load itself is not cancelled. A load
     * failure closes the dialog and tries the general rewarded ad, and a reward reports the view.
     */
    private void playRewardVod(String platformModel) {
        showDialog(StringUtil.getValueById(this, R.string.loading_alert));
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDialogShowing()) {
                    closeDialog();
                    toast(R.string.loading_timeout);
                }
            }
        }, 5000L);
        ADMOBGoldRewardVod admobGoldRewardVod = new ADMOBGoldRewardVod(this, platformModel, new EventUtil.RewardVodEvent() {
            @Override
            public void onSuccess() {
                closeDialog();
            }

            @Override
            public void onFaild(String message) {
                closeDialog();
                admobCommonRewardVod();
            }

            @Override
            public void onReward() {
                submitVideoCount();
            }

            @Override
            public void onADClose() {

            }
        });
        admobGoldRewardVod.loadRewardVodAd();
    }

    // 加载普通的激励视频
    private void admobCommonRewardVod() {
        // This fallback uses the general rewarded placement without checking `AdManager.isShow`.
        // It runs after the dialog is closed, so it has no loading dialog or timeout of its own.
        String platformModel = AdManager.getPlatformModel(AdLocation.AD_ADMOB_REWARD_VOD);
        ADMOBRewardVod admobRewardVod = new ADMOBRewardVod(currActivity, platformModel, new EventUtil.RewardVodEvent() {
            @Override
            public void onSuccess() {
                closeDialog();
            }

            @Override
            public void onFaild(String message) {
                closeDialog();
                toast("视频广告加载失败");
            }

            @Override
            public void onReward() {
                closeDialog();
                submitVideoCount();
            }

            @Override
            public void onADClose() {
                closeDialog();
                // Only on API level 23 or lower does closing this ad store `key_download_allow` as
                // true and show the success toast.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    SpUtil.getInstance(currActivity).write("key_download_allow", true);
                    toast(R.string.newview_rewardvod_success_alert);
                }
            }
        });
        admobRewardVod.loadRewardVodAd();
    }

    /**
     * Posts the cid. The success toast and the result-code checks are independent, so a response
     * can show both the success toast and a code toast. The code checks cover the fail,
     * already-operated and lock codes. The progress label is not updated here; it changes on the
     * next `initData`.
     */
    private void submitVideoCount() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(GoldTaskCenterActivity.this));
        MyHttpUtil.post(GoldTaskCenterActivity.this, URLConfig.URL_VIDEO_PLAY, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    AlertUtil.toast(currActivity, R.string.consumer_video_success_alert);
                }

                if (ResponseState.FAIL.code.equals(result.code)) {
                    AlertUtil.toast(currActivity, R.string.consumer_video_error);
                } else if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
                    AlertUtil.toast(currActivity, R.string.consumer_video_count_overstep);
                } else if (ResponseState.RESULT_LOCK.code.equals(result.code)) {
                    AlertUtil.toast(currActivity, R.string.login_lock_alert);
                }
            }

            @Override
            public void fail(String error) {
                LogUtil.w(error);
            }
        });
    }

    public void toReward(View view) {
        forward(GoldRewardActivity.class);
    }

    public void toSign(View view) {
        forward(ConsumerSignInActivity.class);
    }

    public void toGift(View view) {
        forward(ConsumerGiftActivity.class);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Shared by the good, reply and share buttons. It asks the main page to jump to index 2 when a
     * listener is registered, and finishes this screen either way.
     */
    public void toClubPage(View view) {
        if (EventUtil.getInstance().jumpMainPageEvent != null) {
            EventUtil.getInstance().jumpMainPageEvent.jump(2);
        }
        finish();
    }

    public void toImageShow(View view) {
        forward(ImageShowAddActivity.class);
    }

    public void toClubMessagePost(View view) {
        forward(ClubMessagePostActivity.class);
    }

    public void toConsumerBgImage(View view) {
        forward(ConsumerBgImageActivity.class);
    }

    public void toMarketRecomment(View view) {
        forward(MarketRecommentActivity.class);
    }

    public void toLimeberryRecomment(View view) {
        forward(LimeberryRecommentActivity.class);
    }
}
