/*
 * Offers third-party login through the Umeng share SDK, plus links to phone login and the policy
 * pages. Each platform button first requires the consent checkbox, then asks UMShareAPI for the
 * user's profile. authListener receives the profile, posts it to URL_LOGIN_THIRD and maps the
 * server's code field to a toast, a lock dialog or loginSuccess. onActivityResult passes results
 * on to UMShareAPI so the SDK can finish the authorization that returns from the platform app. The
 * progress dialog created in init is shared by the network callbacks.
 */
package com.bribero.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends BaseActivity {
    private MyProgressDialog dialog;
    @ViewInject(id = R.id.login_secret_checkbox)
    private CheckBox login_secret_checkbox;//隐私协议是否同意
    @ViewInject(click = "login", id = R.id.login_button)
    private Button login;//登录按钮
    @ViewInject(click = "otherClick", id = R.id.login_other)
    private TextView login_other;//手机登录
    @ViewInject(click = "yhxyClick", id = R.id.login_secret_yhxy)
    private TextView login_secret_yhxy;//用户协议
    @ViewInject(click = "yszcClick", id = R.id.login_secret_yszc)
    private TextView login_secret_yszc;//隐私政策
    @ViewInject(click = "wxLogin", id = R.id.login_wx_layout)
    private LinearLayout login_wx_layout;
    @ViewInject(click = "qqLogin", id = R.id.login_qq_layout)
    private LinearLayout login_qq_layout;
    @ViewInject(click = "sinaLogin", id = R.id.login_sina_layout)
    private LinearLayout login_sina_layout;

    @ViewInject(id = R.id.login_secret_layout)
    private LinearLayout login_secret_layout;

    private Shimmer shimmer;
    private int time = 60;
    private boolean isRun = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
    }

    public void init() {
        dialog = MyProgressDialog.createDialog(this);
        // Runs a 1500 ms shimmer over the title in the bundled myfont.ttf font; onDestroy cancels
        // it.
        ShimmerTextView tv = (ShimmerTextView) findViewById(R.id.login_shimmer_tv);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "myfont.ttf");
        tv.setTypeface(fontFace);
        shimmer = new Shimmer();
        shimmer.setDuration(1500);
        shimmer.start(tv);

        Boolean secretFlag = SpUtil.getInstance(this).read("key_secret", false);
        /* 判断是否同意政策 */
        if (!secretFlag) {
            login_secret_layout.setVisibility(View.VISIBLE);
        }
        /* 分享权限 */
        UMShareConfig config = new UMShareConfig(); //每次授权都显示授权界面
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    /**
     * 微信登陆
     * @param v
     */
    public void wxLogin(View v) {
        // The same consent check guards all three platform buttons: if the box is unchecked, a
        // toast is shown and the SDK is not called.
        if (!login_secret_checkbox.isChecked()) {
            loginSelectAlert();
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * QQ登陆
     * @param v
     */
    public void qqLogin(View v) {
        if (!login_secret_checkbox.isChecked()) {
            loginSelectAlert();
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * 新浪登陆
     * @param v
     */
    public void sinaLogin(View v) {
        if (!login_secret_checkbox.isChecked()) {
            loginSelectAlert();
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
    }

    /* 第三方自动登录 */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The platform picks the id key: wxOpenid or qqOpenid come from the openid entry, and
            // sinaOpenid comes from uid. All platforms then add the avatar URL, the name under the
            // key nikename, and the stored key_mob_register_id value as token, which is an empty
            // string if it was never written.
            Map<String, String> param = new HashMap<String, String>();
            if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                param.put("wxOpenid", map.get("openid"));
            }
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                param.put("qqOpenid", map.get("openid"));
            }
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                param.put("sinaOpenid", map.get("uid"));
            }
            dialog.setMessage("正在登录，请稍候！");
            // Showing a dialog on a finishing activity can raise a window error, so the dialog is
            // skipped in that case.
            if (!currActivity.isFinishing()) {
                dialog.show();
            }
            param.put("icon", map.get("iconurl"));
            param.put("nikename", map.get("name"));
            String mobRegisterId = SpUtil.getInstance(currActivity).read("key_mob_register_id", "");
            param.put("token", mobRegisterId);
            MyHttpUtil.post(currActivity, URLConfig.URL_LOGIN_THIRD, param, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String data) {
                    // The code is tested in order against the three per-platform register error
                    // codes, the lock code and the success code. Any other code shows the generic
                    // login error. On success the data field, taken as a string, becomes the
                    // stored consumer info.
                    if (data != null) {
                        dialog.dismiss();
                        JSONObject json = JSONObject.parseObject(data);
                        if (json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_WX_ERROR.code)) {
                            toast(R.string.register_error_wx_bind);
                        }else if (json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_QQ_ERROR.code)) {
                            toast(R.string.register_error_qq_bind);
                        }else if (json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_SINA_ERROR.code)) {
                            toast(R.string.register_error_sina_bind);
                        }else if (json != null && json.getString("code").equals(ResponseState.CLIENT_LOCK.code)) {
                            DialogUtil.alert(LoginActivity.this, "登录提示", R.string.login_lock_alert, "关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (json != null && json.getString("code").equals(ResponseState.CLIENT_LOGIN_SUCCESS.code)){
                            loginSuccess(json.getString("data"));
                        } else {
                            toast(R.string.login_error_message);
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    dialog.dismiss();
                    toast(R.string.login_error_message);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors are sorted by substrings of the SDK message. "2008" gives a per-platform
            // toast saying the app is not installed, and "SS10011" from SINA asks the user to try
            // again. Anything else shows the raw message.
            if (SHARE_MEDIA.WEIXIN.equals(share_media) && throwable.getMessage().contains("2008")) {
                toast("您还没有安装微信");
            } else if (SHARE_MEDIA.QQ.equals(share_media) && throwable.getMessage().contains("2008")) {
                toast("您还没有安装QQ");
            } else if (SHARE_MEDIA.SINA.equals(share_media) && throwable.getMessage().contains("2008")) {
                toast("您还没有安装新浪微博");
            } else if (SHARE_MEDIA.SINA.equals(share_media) && throwable.getMessage().contains("SS10011")) {
                toast("授权完成，请再次尝试登录");
            } else {
                toast("登录失败：" + throwable.getMessage());
            }
        }

        // A cancelled authorization sends no request and leaves the screen as it is.
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    // 登录成功
    public void loginSuccess(String data) {
        /* 放入数据 */
        SpUtil.getInstance(this).write("key_consumer_info", data);

        toast(R.string.consumer_login_success);
        // With the from_unlock extra set, the user is sent on to MainActivity through
        // forwardFinish; otherwise this activity finishes and the previous screen returns.
        if (getIntent().getBooleanExtra("from_unlock", false)) {
            forwardFinish(MainActivity.class);
        }else {
            currActivity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after super so that the Umeng SDK receives the result of the platform app's
        // authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (shimmer != null) {
            shimmer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 手机登录
     * @param view
     */
    public void otherClick(View view) {
        forwardFinish(LoginPhoneActivity.class);
    }

    public void login(View view) {
        // The main login button and the other-login text both go to LoginPhoneActivity.
        forwardFinish(LoginPhoneActivity.class);
    }

    public void loginSelectAlert() {
        toast(R.string.consumer_login_secret_empty_alert);
    }

    /**
     * 隐私政策
     * @param v
     */
    public void yszcClick(View v) {
        Intent intent = new Intent();
        // Both policy links open MyWebViewActivity with the page URL, Content.SERVER_URL plus a
        // fixed page name, in the url extra. They do not require the consent checkbox.
        intent.putExtra("url", Content.SERVER_URL + "secret.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }

    public void yhxyClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("url", Content.SERVER_URL + "article.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }

}
