/*
 * Collects a font author's address and agreement consent and submits the application. onCreate
 * builds the consent line, whose bracketed agreement title is a link that opens the agreement page
 * in MyWebViewActivity. submit checks the address and checkbox, shows a progress dialog and posts
 * the address and cid to the save endpoint, closing the progress dialog in either callback. A
 * confirmed successful save ends the activity with result code 13 for the caller.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ClubFontAuthorApplyDialogActivity extends BaseActivity  {

    @ViewInject(id = R.id.club_font_author_address)
    private EditText club_font_author_address;

    @ViewInject(id = R.id.club_font_author_apply_secret)
    private TextView club_font_author_apply_secret;

    @ViewInject(id = R.id.club_font_author_apply_check)
    private CheckBox club_font_author_apply_check;

    @ViewInject(id = R.id.club_font_author_apply_btn, click = "submit")
    private Button club_font_author_apply_btn;

    //返回
    @ViewInject(id = R.id.base_title_back, click = "close")
    private ImageView base_title_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_font_author_apply_dialog);
        init();
    }
    public void init(){
        createSecretText();
    }

    public void close(View view){
        finish();
    }

    /**
     * The prefix "请确认您已阅读并同意" is ten characters long, so xieyiStart = 10 makes both spans start at
     * the opening 《 and run to the end. Rewording the prefix requires changing this offset.
     */
    private void createSecretText() {
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it the
        // agreement title would not respond.
        club_font_author_apply_secret.setMovementMethod(LinkMovementMethod.getInstance());

        StringBuffer sb = new StringBuffer();
        sb.append("请确认您已阅读并同意");
        sb.append("《美字达人入驻协议》");

        SpannableStringBuilder spannable = new SpannableStringBuilder(sb);
        int xieyiStart = 10;

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(currActivity, MyWebViewActivity.class);
                // The agreement page address is Content.BASE_URL plus a fixed relative path,
                // handed to the web view through the "url" extra.
                intent.putExtra("url", Content.BASE_URL + "share/club_desiger.html");
                currActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link colour and drops the underline; a ForegroundColorSpan over
                // the same range also applies R.color.main.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);    // 去掉下划线
            }

        };
        spannable.setSpan(agreementSpan, xieyiStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), xieyiStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already put in the view and adds the styled consent
        // line after it.
        club_font_author_apply_secret.append(spannable);
    }

    /**
     * An empty address is reported before an unticked agreement box, and either check returns
     * before any dialog or request is started.
     */
    public void submit(View view){
        if (StringUtil.isEmpty(club_font_author_address.getText())){
            toast(R.string.font_author_address_empty);
            return;
        }

        if (!club_font_author_apply_check.isChecked()){
            toast(R.string.font_author_secret_unchecked);
            return;
        }

        // Both success and fail call closeDialog, so every completed request dismisses this
        // progress dialog.
        showDialog("正在提交，请稍候");

        Map<String, String> params = new HashMap<>();

        params.put("address", StringUtil.getValue(club_font_author_address.getText()));
        params.put("cid", LoginUtil.getCidForString(this));

        MyHttpUtil.post(this, URLConfig.URL_CLUB_FONT_AUTHOR_APPLY_SAVE, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                closeDialog();
                if (r.success){
                    DialogUtil.alert(currActivity,
                            R.string.title_system_alert,
                            R.string.font_author_apply_success,
                            R.string.title_success,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // Code 13 is what ClubFontAuthorApplyActivity checks to
                                    // disable its apply button. It is set only after the user
                                    // confirms the success alert.
                                    setResult(13, intent);
                                    finish();
                                }
                            });
                }else{
                    // Either lock code shows an alert whose button only dismisses it; every other
                    // unsuccessful code gets the generic submit-error toast.
                    if (ResponseState.CLIENT_LOCK.code.equals(r.code) || ResponseState.RESULT_LOCK.code.equals(r.code)){
                        DialogUtil.alert(currActivity,
                                R.string.title_system_alert,
                                R.string.login_lock_alert,
                                R.string.title_success,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                    }else{
                        toast(R.string.post_submit_error);
                    }
                }
            }

            @Override
            public void fail(String error) {
                closeDialog();
                // A network failure is only logged after the progress dialog closes, and the form
                // stays open for another attempt.
                LogUtil.w(error);
            }
        });
    }
}
