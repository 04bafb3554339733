/*
 * Shows the current user's font-author application status and lets them open the application form.
 * onCreate posts the user's cid to the latest-application endpoint, stores the parsed
 * ClubFontAuthorApply from a successful reply and then calls initView, which sets up the button
 * and remark for the audit state. The button first requires a bound phone number, then opens
 * ClubFontAuthorApplyDialogActivity. That activity's result code 13 disables the button the same
 * way the AUDIT_NORMAL state does.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilevia.bean.ClubFontAuthorApply;
import com.bribero.activity.R;
import com.bribero.activity.UserAccountActivity;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.CommonAuditState;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 字体达人入驻申请
 */
public class ClubFontAuthorApplyActivity extends BaseActivity{

    /**
     * Filled only by a successful initData response, and initView reads it, so initView must not
     * run before that callback.
     */
    private ClubFontAuthorApply clubFontAuthorApply;

    @ViewInject(id = R.id.club_font_author_apply_secret)
    private TextView club_font_author_apply_secret;


    @ViewInject(id = R.id.club_font_author_apply_remark)
    private TextView club_font_author_apply_remark;

    @ViewInject(id = R.id.club_font_author_apply_btn, click = "applyClick")
    private Button club_font_author_apply_btn;

    //返回
    @ViewInject(id = R.id.back, click = "close")
    private ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_font_author_apply);
        initData();
    }

    /**
     * 加载数据
     */
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));

        MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_FONT_AUTHOR_APPLY_NEWINFO, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                if (r.success) {
                    // r.data is parsed to a JSON object and mapped onto the bean; initView is
                    // called only here, so an unsuccessful reply leaves the layout's default
                    // button as it is.
                    clubFontAuthorApply = JSON.toJavaObject(JSON.parseObject(r.data),ClubFontAuthorApply.class);
                    initView();
                }
            }

            @Override
            public void fail(String error) {
                // Network failures are only logged and the screen keeps its default state.
                LogUtil.w(error);
            }
        });
    }

    /**
     * The three checks are independent ifs on the same state. A state that matches none of them
     * keeps the layout's default button, which stays clickable.
     */
    public void initView(){
        // AUDIT_NORMAL greys and disables the button with the cf_unuse text, so the form cannot be
        // opened again.
        if (clubFontAuthorApply.getState() ==  CommonAuditState.AUDIT_NORMAL.state){
            club_font_author_apply_btn.setEnabled(false);
            club_font_author_apply_btn.setBackgroundResource(R.drawable.view_button_gray_bg);
            club_font_author_apply_btn.setText(R.string.cf_unuse);
        }

        // AUDIT_SUCCESS removes the button entirely and shows the pass text plus a line about
        // sharing fonts in community posts, in the success colour.
        if (clubFontAuthorApply.getState() ==  CommonAuditState.AUDIT_SUCCESS.state) {
            club_font_author_apply_btn.setVisibility(View.GONE);
            club_font_author_apply_remark.setVisibility(View.VISIBLE);
            club_font_author_apply_remark.setText(StringUtil.getValueById(this, R.string.cf_pass) +"\n可在社区发贴处分享字体");
            club_font_author_apply_remark.setTextColor(getResources().getColor(R.color.audit_success));
        }

        // AUDIT_ERROR leaves the button usable, shows the refusal text and appends the server's
        // remark on a new line when it is not empty.
        if (clubFontAuthorApply.getState() ==  CommonAuditState.AUDIT_ERROR.state){
            club_font_author_apply_remark.setVisibility(View.VISIBLE);
            club_font_author_apply_remark.setText(R.string.cf_refuse);
            if (!StringUtil.isEmpty(clubFontAuthorApply.getRemark())) {
                club_font_author_apply_remark.append("\n" + clubFontAuthorApply.getRemark());
            }
            club_font_author_apply_remark.setTextColor(getResources().getColor(R.color.audit_error));
        }
    }

    /**
     * Stops at the phone check: the alert's confirm button forwards to UserAccountActivity and
     * cancel does nothing, and the form is not opened in either case.
     */
    public void applyClick(View view){
        //如果没有绑定手机号码，提示绑定手机号码
        if (StringUtil.isEmpty(LoginUtil.getLoginConsumer(this).getPhone())){
            DialogUtil.alert(currActivity,
                    R.string.title_system_alert,
                    R.string.font_author_apply_phone_unbind,
                    R.string.title_success,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            forward(UserAccountActivity.class);
                        }
                    },R.string.title_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }
            );
            return;
        }

        forwardBack(ClubFontAuthorApplyDialogActivity.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 13 is the result ClubFontAuthorApplyDialogActivity sets after a successful submission.
        // The button is then disabled locally without reloading from the server, and any other
        // result code changes nothing.
        if (resultCode == 13){
            club_font_author_apply_btn.setEnabled(false);
            club_font_author_apply_btn.setBackgroundResource(R.drawable.view_button_gray_bg);
            club_font_author_apply_btn.setText(R.string.cf_unuse);
        }
    }

    public void close(View view){
        finish();
    }
}
