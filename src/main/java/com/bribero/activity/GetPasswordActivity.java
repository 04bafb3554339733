/*
 * Checks a phone number by SMS code through SMSSDK, then moves on to ResetPasswordActivity with
 * that number. The phone field's watcher enables the code button at exactly 11 characters and
 * disables it otherwise. Tapping the button requests a code and starts a background countdown that
 * posts each remaining second to handler, which relabels the button. submitCheck sends the typed
 * code, and eventHandler moves each SDK result onto the main looper to show a toast or navigate.
 * isRun is volatile because the countdown thread reads it while the UI thread clears it on a
 * failed code request or in onDestroy.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bribero.activity.base.BaseActivity;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.HttpDownloader;
import com.bribero.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class GetPasswordActivity extends BaseActivity {

    /** 手机号 */
    @ViewInject(id = R.id.getpassword_phone)
    private EditText phone;
    /** 验证码 */
    @ViewInject(id = R.id.getpassword_checkcode)
    private EditText checkcode;
    /** 获取验证码按钮 */
    @ViewInject(click = "checkcode", id = R.id.getpassword_checkcode_btn)
    private Button checkcodeBtn;
    /** 验证按钮 */
    @ViewInject(click = "submitCheck", id = R.id.getpassword_check_button)
    private Button check;

    /** 等待条 */
    private MyProgressDialog dialog;
    /** http事件处理 */
    private HttpDownloader downloader;
    /** 存储验证码超时时间 */
    private int time = 60;
    /** 验证码是否正在等待状态 */
    private volatile boolean isRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.getpassword);
        init();
    }

    public void init() {
        dialog = MyProgressDialog.createDialog(this);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enables the button; any other length greys it out and
                // disables it.
                if (s.length() == 11) {
                    checkcodeBtn.setBackgroundResource(R.drawable.view_button_club_common_bg);
                    checkcodeBtn.setEnabled(true);
                } else {
                    checkcodeBtn.setBackgroundResource(R.drawable.view_button_gray_bg);
                    checkcodeBtn.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Paired with the unregister call in onDestroy.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRun ends the countdown loop after its current sleep.
        isRun = false;
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    // 提交验证码
    public void submitCheck(View view) {
        // Same 11-character rule as the code button. The code is checked by the SDK, and its
        // answer arrives in eventHandler.
        if (!StringUtil.isEmpty(phone.getText().toString()) && phone.getText().toString().length() == 11) {
            if (StringUtil.isEmpty(checkcode.getText().toString())) {
                toast(R.string.register_empty_checkcode_alert);
                checkcode.requestFocus();
            } else {
                SMSSDK.submitVerificationCode("86", phone.getText().toString(), checkcode.getText().toString());
            }
        } else {
            toast(R.string.consumer_phone_error);
            phone.requestFocus();
        }
    }

    // 去重置密码
    public void toResetPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone.getText().toString());
        forwardFinish(ResetPasswordActivity.class, bundle);
    }

    // 获取验证码
    public void checkcode(View view) {
        // isRun is set again because a failed request or an earlier stop may have cleared it. The
        // button shows the full count and stays disabled until handler receives 0.
        isRun = true;
        checkcodeBtn.setText(time + "秒");
        new Thread(startTimeThread).start();
        checkcodeBtn.setEnabled(false);
        SMSSDK.getVerificationCode("YOUR_SMS_TEMPLATE_ID", "86", phone.getText().toString());
    }

    public void toLogin(View view) {
        forwardFinish(LoginActivity.class);
    }

    /**
     * 验证码计时
     */
    Runnable startTimeThread = new Runnable() {

        @Override
        public void run() {
            // Each pass sleeps one second, then posts --time. Starting from 60 this sends 59 down
            // to 0, and 0 makes handler restore the button and reset time to 60.
            while (time > 0 && isRun) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.arg1 = --time;
                handler.sendMessage(msg);
            }

            // When the countdown is stopped early, a 0 is posted so the button is restored at once
            // rather than left showing seconds.
            if (!isRun) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

        }
    };

    /** 验证码倒计时显示 */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 0 marks the end of the countdown, whether it ran out or was stopped.
            if (msg.arg1 == 0) {
                checkcodeBtn.setText(R.string.consumer_regetcheckcode_title);
                checkcodeBtn.setEnabled(true);
                time = 60;
            } else {
                checkcodeBtn.setText(msg.arg1 + "秒");
            }
        }
    };

    /** 手机验证SDK事件处理 */
    EventHandler eventHandler = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // The event is copied into a Message and handled on the main looper, so toasts and
            // toResetPwd run on the UI thread.
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    // 处理验证码发送信息
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            toast(R.string.consumer_getcheckcode_success);
                        } else {
                            ((Throwable) data).printStackTrace();
                            toast(R.string.consumer_getcheckcode_error);
                            // Stops the countdown, so the thread posts 0 and the button can be
                            // used again.
                            isRun = false;
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 验证成功
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // 验证码通过，去重置密码界面
                            toResetPwd();
                        } else {
                            // 验证失败
                            ((Throwable) data).printStackTrace();
                            toast("验证失败");
                        }
                    }
                    // Returning false lets the Handler's own handleMessage run too, and it has no
                    // override here.
                    return false;
                }
            }).sendMessage(msg);
        }
    };
}
