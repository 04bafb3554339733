package com.bribero.fragment.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.brilevia.activity.ClubFansActivity;
import com.brilevia.activity.ClubFollowActivity;
import com.brilevia.activity.ClubFontAuthorApplyActivity;
import com.brilevia.activity.ClubMessageBgActivity;
import com.brilevia.activity.ClubMyMessageActivity;
import com.brilevia.activity.ClubMyReplyActivity;
import com.brilevia.activity.ClubMyTopicActivity;
import com.brilevia.activity.ClubPrivateMessageMainActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.AboutActivity;
import com.bribero.activity.AdFreeActivity;
import com.bribero.activity.BlacklistActivity;
import com.bribero.activity.CollectActivity;
import com.bribero.activity.ConsumerBgImageActivity;
import com.bribero.activity.ConsumerFontActivity;
import com.bribero.activity.ConsumerHeadiconBorderActivity;
import com.bribero.activity.ConsumerHeadiconMainActivity;
import com.bribero.activity.FeedbackActivity;
import com.bribero.activity.FontCompareActivity;
import com.bribero.activity.HelpActivity;
import com.bribero.activity.LocalFontActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.MessageListActivity;
import com.bribero.activity.MyFlourishActivity;
import com.bribero.activity.MyFontActivity;
import com.bribero.activity.MyPraiseActivity;
import com.bribero.activity.MySignActivity;
import com.bribero.activity.NotifyInteractListActivity;
import com.bribero.activity.NotifyRoleActivity;
import com.bribero.activity.OrdersListActivity;
import com.bribero.activity.R;
import com.bribero.activity.UserAccountActivity;
import com.bribero.activity.UserSettingActivity;
import com.bribero.activity.gold.ConsumerGoldDetailedActivity;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.activity.imageshow.ImageShowConsumerActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperActivity;
import com.bribero.adapterutil.HuaWeiUtil;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.AlertUtil;
import com.bribero.util.BroadcastUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.UpgradeUtil;
import com.bribero.util.VersionUtil;
import com.bribero.util.status.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人中心
 */
public class UserCenterFragment extends BaseFragment {
    /**
     * Shared by all instances and overwritten from preferences in onCreateView.
     */
    private static int VIDEO_COUNT = 3;
    @ViewInject(id = R.id.usercenter_scrollView, click = "")
    private ScrollView usercenter_scrollView;
    @ViewInject(id = R.id.usercenter_headicon, click = "toProfile")
    private ImageView headicon;
    @ViewInject(id = R.id.usercenter_nickname, click = "toProfile")
    private TextView nickname;
    @ViewInject(id = R.id.usercenter_vip, click = "")
    private ImageView usercenter_vip;
    @ViewInject(id = R.id.usercenter_sign, click = "")
    private TextView usercenter_sign;
    @ViewInject(id = R.id.usercenter_amount_layout, click = "")
    private LinearLayout usercenter_amount_layout;
    @ViewInject(id = R.id.usercenter_good_num, click = "")
    private TextView usercenter_good_num;
    @ViewInject(id = R.id.usercenter_follow_num, click = "")
    private TextView usercenter_follow_num;
    @ViewInject(id = R.id.usercenter_fans_num, click = "")
    private TextView usercenter_fans_num;
    @ViewInject(id = R.id.usercenter_flourish_layout, click = "flourishClick")
    private LinearLayout usercenter_flourish_layout;
    @ViewInject(id = R.id.usercenter_font_author_layout, click = "fontAuthorClick")
    private LinearLayout usercenter_font_author_layout;
    @ViewInject(id = R.id.usercenter_sign_layout, click = "userinfoClick")
    private LinearLayout usercenter_sign_layout;
    @ViewInject(id = R.id.usercenter_font_author, click = "")
    private ImageView usercenter_font_author;
    private int version;
    @ViewInject(id = R.id.usercenter_edit_layout, click = "userinfoClick")
    private LinearLayout usercenter_edit_layout;
    @ViewInject(id = R.id.usercenter_myfont, click = "menuMyfont")
    private LinearLayout menu_myfont;
    /**
     * menu_explain and usercenter_explain are bound to the same view id. Clicks route through
     * menu_explain, and visibility is toggled through usercenter_explain.
     */
    @ViewInject(id = R.id.usercenter_explain, click = "menuExplain")
    private RelativeLayout menu_explain;
    @ViewInject(id = R.id.usercenter_explain, click = "")
    private RelativeLayout usercenter_explain;
    @ViewInject(id = R.id.usercenter_feedback, click = "menuFeedback")
    private LinearLayout menu_feedback;
    @ViewInject(id = R.id.usercenter_notify, click = "menuNotify")
    private LinearLayout usercenter_notify;
    @ViewInject(id = R.id.usercenter_about, click = "menuAbout")
    private RelativeLayout menu_about;
    @ViewInject(id = R.id.usercenter_mysubmitfont, click = "menuSubmit")
    private LinearLayout usercenter_mysubmitfont;
    @ViewInject(id = R.id.usercenter_clear_cache, click = "clearCache")
    private RelativeLayout usercenter_clear_cache;
    @ViewInject(id = R.id.usercenter_orders, click = "ordersClick")
    private LinearLayout usercenter_orders;
    @ViewInject(id = R.id.usercenter_message_layout, click = "toMyMessage")
    private LinearLayout usercenter_message_layout;
    @ViewInject(id = R.id.usercenter_fans_layout, click = "fansLayoutClick")
    private LinearLayout usercenter_fans_layout;
    @ViewInject(id = R.id.usercenter_follow_layout, click = "followLayoutClick")
    private LinearLayout usercenter_follow_layout;
    @ViewInject(id = R.id.usercenter_reply_layout, click = "toMyReply")
    private LinearLayout usercenter_reply_layout;
    @ViewInject(id = R.id.usercenter_good_layout, click = "toMyGood")
    private LinearLayout usercenter_good_layout;
    @ViewInject(id = R.id.usercenter_topic_layout, click = "toMyTopic")
    private LinearLayout usercenter_topic_layout;
    @ViewInject(id = R.id.usercenter_collect_layout, click = "toMyCollect")
    private LinearLayout usercenter_collect_layout;
    @ViewInject(id = R.id.usercenter_font_compare, click = "toFontCompare")
    private LinearLayout usercenter_font_compare;
    @ViewInject(id = R.id.usercenter_message_bg, click = "messageBgClick")
    private LinearLayout usercenter_message_bg;
    @ViewInject(id = R.id.usercenter_account, click = "accountClick")
    private RelativeLayout usercenter_account;
    @ViewInject(id = R.id.usercenter_imageshow, click = "menuImageShow")
    private LinearLayout usercenter_imageshow;
    @ViewInject(id = R.id.usercenter_gold_task, click = "taskClick")
    private LinearLayout usercenter_gold_task;
    @ViewInject(id = R.id.usercenter_ad_free, click = "adFreeClick")
    private LinearLayout usercenter_ad_free;
    @ViewInject(id = R.id.usercenter_gold_video, click = "")
    private LinearLayout usercenter_gold_video;
    @ViewInject(id = R.id.usercenter_explain_title, click = "")
    private TextView usercenter_explain_title;
    @ViewInject(id = R.id.usercenter_explain_line, click = "")
    private View usercenter_explain_line;
    @ViewInject(id = R.id.usercenter_consumer_headicon, click = "consumerHeadiconClick")
    private LinearLayout usercenter_consumer_headicon;
    @ViewInject(id = R.id.usercenter_headicon_border, click = "")
    private ImageView usercenter_headicon_border;
    @ViewInject(id = R.id.usercenter_ornament_headicon_border, click = "headiconBorderClick")
    private LinearLayout usercenter_ornament_headicon_border;
    @ViewInject(id = R.id.usercenter_ornament_bgimage, click = "bgimageClick")
    private LinearLayout usercenter_ornament_bgimage;
    @ViewInject(id = R.id.usercenter_version_content, click = "")
    private TextView usercenter_version_content;
    @ViewInject(id = R.id.usercenter_notify_role, click = "notifyRoleClick")
    private RelativeLayout usercenter_notify_role;
    @ViewInject(id = R.id.usercenter_club_notify, click = "menuClubNotify")
    private LinearLayout usercenter_club_notify;
    @ViewInject(id = R.id.usercenter_upgrade, click = "upgradeClick")
    private RelativeLayout usercenter_upgrade;
    @ViewInject(id = R.id.usercenter_font_privatemessage_layout, click = "privatemessageClick")
    private LinearLayout usercenter_font_privatemessage_layout;
    @ViewInject(id = R.id.usercenter_mysign, click = "signClick")
    private LinearLayout usercenter_mysign;
    @ViewInject(id = R.id.usercenter_blacklist, click = "blacklistClick")
    private RelativeLayout usercenter_blacklist;
    @ViewInject(id = R.id.usercenter_gold_detailed, click = "goldClick")
    private LinearLayout usercenter_gold_detailed;
    @ViewInject(id = R.id.usersetting_private_message_unread, click = "")
    private TextView usersetting_private_message_unread;
    @ViewInject(id = R.id.usercenter_video_wallpaper, click = "menuVideoWallpaper")
    private LinearLayout usercenter_video_wallpaper;
    @ViewInject(id = R.id.font_bg_classics, click = "")
    private RadioButton font_bg_classics;
    @ViewInject(id = R.id.font_bg_new, click = "")
    private RadioButton font_bg_new;
    @ViewInject(id = R.id.usercenter_font_bg_radiogroup, click = "")
    private RadioGroup usercenter_font_bg_radiogroup;
    @ViewInject(id = R.id.usercenter_local_font, click = "localFontClick")
    private LinearLayout usercenter_local_font;
    @ViewInject(id = R.id.usercenter_hw_clear, click = "chearHwTheme")
    private RelativeLayout usercenter_hw_clear;
    private float statusAlpha = 0;
    @ViewInject(id = R.id.usercenter_hw_clear_line, click = "")
    private View usercenter_hw_clear_line;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideStatusBar();
        // Inflated with no parent, so the root's layout params are not applied here. The fragment
        // manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_usercenter,null);
        // Binds every @ViewInject field by id and attaches each non-empty click name as a listener
        // that calls the public method of that name taking a View. Renaming or changing the
        // signature of a handler such as toProfile or clearCache unhooks it with no compile error.
        // An empty click attribute binds the field only.
        FinalActivity.initInjectedView(this,view);
        // VIDEO_COUNT is static, so every instance shares the value read by the most recently
        // created view. It falls back to 3 when the key was never written.
        VIDEO_COUNT = SpUtil.getInstance(getContext()).readInt("ad_reward_count_key",3);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Hide and show keep this instance alive, so the status bar tint saved from the last
            // scroll is restored here. The profile is fetched again on each show.
            StatusBarUtil.setStatusBarColor(getActivity(), StatusBarUtil.changeAlpha(getResources().getColor(R.color.status_bg_color),statusAlpha));
            getConsumerInfo();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the profile once the views are bound. onResume separately redraws from the
        // cached login data and refreshes the unread count.
        getConsumerInfo();
        guide();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        getUnRead();
    }

    public void initView(){
        if(LoginUtil.isNotLogin(getContext())){
            nickname.setText("请登录");
            usercenter_sign.setVisibility(View.GONE);
            usercenter_amount_layout.setVisibility(View.GONE);
            usercenter_sign_layout.setVisibility(View.GONE);
            headicon.setImageResource(R.drawable.ic_default_headicon);
            // initView runs on every resume and after every profile fetch, and the views keep
            // their previous state. Each branch must reset what the other branch sets, or a
            // logged-out screen would still show the last user's border, badges and counts.
            usercenter_headicon_border.setImageDrawable(null);
            usercenter_font_author.setVisibility(View.GONE);
            usercenter_vip.setVisibility(View.GONE);
        }else{
            nickname.setText(LoginUtil.getLoginConsumer(getContext()).getNikename());
            IconUtil.getInstance(getActivity()).setIcon(getActivity(),LoginUtil.getLoginConsumer(getActivity()).getIcon(),headicon);
            if(StringUtil.isEmpty(LoginUtil.getLoginConsumer(getActivity()).getBorderUrl())) {
                usercenter_headicon_border.setImageDrawable(null);
            }else {
                ImageShowUtil.getInstance().showBorder(getActivity(),usercenter_headicon_border,LoginUtil.getLoginConsumer(getActivity()).getBorderUrl());
            }
            usercenter_sign.setVisibility(View.VISIBLE);
            // The sign text is replaced only when non-empty. An empty sign leaves whatever text
            // the view already held.
            if(StringUtil.isNotEmpty(LoginUtil.getLoginConsumer(getActivity()).getSign()))
                usercenter_sign.setText(LoginUtil.getLoginConsumer(getActivity()).getSign());
            usercenter_amount_layout.setVisibility(View.VISIBLE);
            usercenter_sign_layout.setVisibility(View.VISIBLE);
            // The author badge and VIP badge are turned on only for value 2. They are turned off
            // only in the logged-out branch.
            if(LoginUtil.getLoginConsumer(getContext()).getFontAuthor() == 2) usercenter_font_author.setVisibility(View.VISIBLE);
            if(LoginUtil.getLoginConsumer(getContext()).getVip() == 2) {
                usercenter_vip.setVisibility(View.VISIBLE);
                usercenter_vip.setImageResource(R.drawable.ic_consumer_vip2);
            }
        }
        // The manufacturer is upper-cased before comparing. This brand list must match the one in
        // menuExplain and the switch cases in chearHwTheme. Otherwise the entry could show without
        // opening a page, or the clear row could show without clearing anything.
        if("HUAWEI".equals(Build.MANUFACTURER.toUpperCase()) || "HONOR".equals(Build.MANUFACTURER.toUpperCase())|| "PTAC".equals(Build.MANUFACTURER.toUpperCase()) || "TIANYI".equals(Build.MANUFACTURER.toUpperCase()) || "WIKO".equals(Build.MANUFACTURER.toUpperCase())){
            usercenter_explain.setVisibility(View.VISIBLE);
            usercenter_explain_line.setVisibility(View.VISIBLE);
            usercenter_explain_title.setText("华为手机使用说明");
            usercenter_hw_clear.setVisibility(View.VISIBLE);
            usercenter_hw_clear_line.setVisibility(View.VISIBLE);
        }
        if("OPPO".equals(Build.MANUFACTURER.toUpperCase()) || "REALME".equals(Build.MANUFACTURER.toUpperCase()) || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase())) {
            usercenter_explain.setVisibility(View.VISIBLE);
            usercenter_explain_line.setVisibility(View.VISIBLE);
            usercenter_explain_title.setText("OPPO手机使用说明");
        }
        usercenter_good_num.setText(NumberUtil.getReadNum(Long.valueOf(LoginUtil.getLoginConsumer(getContext()).getGood())));
        usercenter_follow_num.setText(NumberUtil.getReadNum(Long.valueOf(LoginUtil.getLoginConsumer(getContext()).getFollowNum())));
        usercenter_fans_num.setText(NumberUtil.getReadNum(Long.valueOf(LoginUtil.getLoginConsumer(getContext()).getFans())));
        // upgradeClick compares against this value. It is 0 until initView has run at least once.
        version = NumberUtil.getIntValue(VersionUtil.getVersionCode(getContext()));
        usercenter_version_content.setText("当前版本："+VersionUtil.getVersionName(getContext()));
        // View.setOnScrollChangeListener needs API level 23. Each initView call replaces the
        // previous listener rather than adding another.
        usercenter_scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the first 300 px of scroll fade the status bar. For example, scrollY 150
                // gives alpha 0.5 and scrollY 300 gives 1.0. Past 300 the last computed value is
                // kept. statusAlpha persists so onHiddenChanged can restore the same tint.
                if(scrollY <= 300){
                    statusAlpha=scrollY / 300F;
                    StatusBarUtil.setStatusBarColor(getActivity(), StatusBarUtil.changeAlpha(getResources().getColor(R.color.status_bg_color),statusAlpha));
                }
            }
        });
        // Each radio button gets its own drawable instance with 20 dp square bounds.
        // setCompoundDrawables uses the bounds as given, and separate instances keep each button's
        // checked state apart.
        Drawable classicsDrawable = getActivity().getResources().getDrawable(R.drawable.bg_radio);
        classicsDrawable.setBounds(0, 0, UIUtils.dp2px(getActivity(),20.0F), UIUtils.dp2px(getActivity(),20.0F));
        font_bg_classics.setCompoundDrawables(classicsDrawable,null,null,null);
        Drawable newDrawable = getActivity().getResources().getDrawable(R.drawable.bg_radio);
        newDrawable.setBounds(0, 0, UIUtils.dp2px(getActivity(),20.0F), UIUtils.dp2px(getActivity(),20.0F));
        font_bg_new.setCompoundDrawables(newDrawable,null,null,null);
        // A missing preference counts as true, so the new style is the default. On the first
        // initView call the group listener is not attached yet, so this initial check neither
        // writes the preference nor sends the broadcast. On later calls the listener from the
        // earlier call is still attached and fires only if the checked button actually changes.
        if(SpUtil.getInstance(getActivity()).read("key_font_bg_image",true)){
            font_bg_new.setChecked(true);
        }else{
            font_bg_classics.setChecked(true);
        }
        usercenter_font_bg_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.font_bg_classics){
                    SpUtil.getInstance(getActivity()).write("key_font_bg_image",false);
                }
                if(checkedId == R.id.font_bg_new){
                    SpUtil.getInstance(getActivity()).write("key_font_bg_image",true);
                }
                // The broadcast is sent after any checked change, after the preference has been
                // written for either known button.
                BroadcastUtil.send(getActivity(),"broadcast_font_change");
            }
        });
    }

    /**
     * Handlers in this form send a logged-out user to login instead of the target screen.
     */
    public void userinfoClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(UserSettingActivity.class);
        }
    }
    public void menuMyfont(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(MyFontActivity.class);
        }
    }
    public void menuExplain(View view){
        // The three brand groups do not overlap, so at most one help page opens per click.
        if("HUAWEI".equals(Build.MANUFACTURER.toUpperCase()) || "HONOR".equals(Build.MANUFACTURER.toUpperCase()) || "PTAC".equals(Build.MANUFACTURER.toUpperCase()) || "TIANYI".equals(Build.MANUFACTURER.toUpperCase()) || "WIKO".equals(Build.MANUFACTURER.toUpperCase())){
            Bundle bundle = new Bundle();
            bundle.putString("url", Content.BASE_URL+"share/help_huawei.html");
            forward(MyWebViewActivity.class,bundle);
        }
        if("OPPO".equals(Build.MANUFACTURER.toUpperCase()) || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase()) || "REALME".equals(Build.MANUFACTURER.toUpperCase())){
            Bundle bundle = new Bundle();
            bundle.putString("url", Content.BASE_URL+"share/help_oppo.html");
            forward(MyWebViewActivity.class,bundle);
        }
        if("VIVO".equals(Build.MANUFACTURER.toUpperCase())){
            Bundle bundle = new Bundle();
            bundle.putString("url", Content.BASE_URL+"share/help_vivo.html");
            forward(MyWebViewActivity.class,bundle);
        }
    }
    public void menuFeedback(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(FeedbackActivity.class);
        }
    }
    public void menuNotify(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(MessageListActivity.class);
        }
    }
    public void menuClubNotify(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(NotifyInteractListActivity.class);
        }
    }
    public void menuHelp(View view){
        forward(HelpActivity.class);
    }
    public void menuAbout(View view){
        forward(AboutActivity.class);
    }
    public void menuSubmit(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(ConsumerFontActivity.class);
        }
    }

    public void clearCache(View view) {
        DialogUtil.alert(getActivity(),"信息提示",R.string.message_clear_cache,"确认",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listFiles returns null when the folder is missing or is not a directory, and
                // then nothing is deleted. Only the folder's contents are removed, not the folder
                // itself. The success toast shows whatever the delete results were.
                File[] files = new File(FileUtils.SDPATH+"bribero").listFiles();
                if(files != null){
                    for(File f : files){
                        removeFiles(f);
                    }
                }
                AlertUtil.toast(getContext(),R.string.message_clear_cache_success);
            }
        },"取消",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has entries.
     * listFiles returns null for a plain file, which ends the recursion. Delete results are not
     * checked.
     */
    public void removeFiles(File file){
        File[] files = file.listFiles();
        if(files != null){
            for(File f : files){
                removeFiles(f);
            }
        }
        file.delete();
    }

    public void ordersClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(OrdersListActivity.class);
        }
    }

    public void signClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(MySignActivity.class);
        }
    }

    public void upgradeClick(View view){
        MyHttpUtil.post(getActivity(), URLConfig.URL_VERSON_MAXCODE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if(StringUtil.isEmpty(data)){
                    return;
                }
                // The server reply must be a plain integer string, or parseInt throws inside the
                // callback. An equal version counts as up to date. An empty reply and a failed
                // request both end silently.
                if(Integer.parseInt(data) > version){
                    new UpgradeUtil(getActivity()).upgrade();
                }else{
                    AlertUtil.toast(getActivity(),"当前已是最新版本");
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    public void getConsumerInfo(){
        // With no login there is nothing to fetch, so only the logged-out view is drawn.
        if(LoginUtil.isNotLogin(getContext())) {
            initView();
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("id", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_CONSUMER_BY_ID, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    // The cached border URL is cleared before the fresh data is stored. initView
                    // hides the border whenever the URL is empty. initView runs again only on a
                    // successful result, and a failure just logs.
                    LoginUtil.getLoginConsumer(getContext()).setBorderUrl(null);
                    LoginUtil.setLoginInfo(getContext(),result.data);
                    initView();
                }
            }

            @Override
            public void fail(String message) {
                LogUtil.w(message);
            }
        });
    }

    public void getUnRead(){
        if(LoginUtil.isNotLogin(getContext())) {
            initView();
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(getContext()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_PRIVATEMESSAGE_UNREAD, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    int unread = NumberUtil.getIntValue(result.data);
                    // The badge shows 1–99 as the number and anything above 99 as "···". Zero or
                    // negative hides it. An unsuccessful result or a failed request leaves the
                    // badge as it was.
                    if(unread > 0){
                        if(unread > 99) usersetting_private_message_unread.setText("···");
                        else usersetting_private_message_unread.setText(StringUtil.getValue(unread));
                        usersetting_private_message_unread.setVisibility(View.VISIBLE);
                    }else{
                        usersetting_private_message_unread.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String message) {
                LogUtil.w(message);
            }
        });
    }

    public void toProfile(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid",LoginUtil.getCidForLong(getContext()));
            forward(ClubProfileActivity.class,bundle);
        }
    }

    public void fansLayoutClick(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            bundle.putString("nikename",LoginUtil.getLoginConsumer(getContext()).getNikename());
            forward(ClubFansActivity.class,bundle);
        }
    }

    public void followLayoutClick(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            bundle.putString("nikename",LoginUtil.getLoginConsumer(getContext()).getNikename());
            forward(ClubFollowActivity.class,bundle);
        }
    }

    public void toMyMessage(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            forward(ClubMyMessageActivity.class,bundle);
        }
    }

    public void toMyReply(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            forward(ClubMyReplyActivity.class,bundle);
        }
    }

    public void toMyTopic(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            forward(ClubMyTopicActivity.class,bundle);
        }
    }

    public void toMyCollect(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(CollectActivity.class);
        }
    }

    public void toMyGood(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
        }else{
            forward(MyPraiseActivity.class);
        }
    }

    public void toFontCompare(View view) {
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forwardBack(FontCompareActivity.class);
        }
    }

    public void accountClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(UserAccountActivity.class);
        }
    }

    public void menuImageShow(View view) {
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
            forward(ImageShowConsumerActivity.class,bundle);
        }
    }

    public void taskClick(View view) {
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(GoldTaskCenterActivity.class);
        }
    }

    public void adFreeClick(View view) {
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(AdFreeActivity.class);
        }
    }

    public void headiconBorderClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ConsumerHeadiconBorderActivity.class);
        }
    }

    public void consumerHeadiconClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ConsumerHeadiconMainActivity.class);
        }
    }

    public void messageBgClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ClubMessageBgActivity.class);
        }
    }

    public void bgimageClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ConsumerBgImageActivity.class);
        }
    }

    public void goldClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ConsumerGoldDetailedActivity.class);
        }
    }

    public void fontAuthorClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ClubFontAuthorApplyActivity.class);
        }
    }

    public void privatemessageClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(ClubPrivateMessageMainActivity.class);
        }
    }

    public void blacklistClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(BlacklistActivity.class);
        }
    }

    public void menuVideoWallpaper(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(VideoWallPaperActivity.class);
        }
    }

    public void notifyRoleClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(NotifyRoleActivity.class);
        }
    }

    public void flourishClick(View view){
        if(LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
        }else{
            forward(MyFlourishActivity.class);
        }
    }

    /**
     * Local fonts open without a login check. menuAbout and menuHelp work the same way.
     */
    public void localFontClick(View view){
        forward(LocalFontActivity.class);
    }

    public void chearHwTheme(View view){
        DialogUtil.alert(getActivity(), R.string.title_system_alert, "确认要清除主题缓存吗？清除后的主题可以重新下载！", R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brand string passed on must equal the case label. Brands outside these cases
                // clear nothing, but the success toast is still shown.
                switch (Build.MANUFACTURER.toUpperCase()){
                    case "HUAWEI" :
                        new HuaWeiUtil(getActivity(),"HUAWEI").clearTheme();
                        break;
                    case "HONOR" :
                        new HuaWeiUtil(getActivity(),"HONOR").clearTheme();
                        break;
                    case "PTAC" :
                        new HuaWeiUtil(getActivity(),"PTAC").clearTheme();
                        break;
                    case "WIKO" :
                        new HuaWeiUtil(getActivity(),"WIKO").clearTheme();
                        break;
                    case "TIANYI" :
                        new HuaWeiUtil(getActivity(),"TIANYI").clearTheme();
                        break;
                }
                AlertUtil.toast(getContext(),R.string.message_clear_cache_success);
            }
        },R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 switches the main screen to the font tab whatever the request code was.
        // This cast needs the host activity to be MainActivity.
        if (resultCode == 101){
            ((MainActivity)getActivity()).forwardFontMain();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void guide(){
        usercenter_message_layout.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after layout, when the fragment may already be detached.
                // isAdded guards the guide against a missing host.
                if(isAdded()){
                    guide("usercenter_message_layout", usercenter_message_layout, R.layout.activity_guide_my_signshow, new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // The font-compare guide is chained to the removal of the message
                            // guide, so the two never show at the same time.
                            usercenter_font_compare.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isAdded()){
                                        guide("usercenter_font_compare", usercenter_font_compare, R.layout.activity_guide_font_compare, null);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
