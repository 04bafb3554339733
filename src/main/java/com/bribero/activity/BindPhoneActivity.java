/*
 * Binds a phone number and password to the logged-in account, but only after an SMS verification
 * code checks out. Tapping the code button first asks the server whether the phone is already
 * bound. Only when it is not does the activity start a 60-second countdown thread and request a
 * code through SMSSDK. The countdown thread and the UI handler share time and isRun; clearing
 * isRun ends the countdown early and resets the button. SMSSDK results are handled on the main
 * looper, and a completed code submission calls submit(), which posts the binding and updates the
 * stored login user.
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

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.HttpDownloader;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 绑定手机号，需要短信验证码验证成功才可以绑定
 */
public class BindPhoneActivity extends BaseActivity {

    // 手机号
    @ViewInject(id = R.id.getpassword_phone)
    private EditText phone;

    // 密码
    @ViewInject(id = R.id.getpassword_password)
    private EditText password;

    // 验证码
    @ViewInject(id = R.id.getpassword_checkcode)
    private EditText checkcode;

    // 获取验证码
    @ViewInject(click = "checkcode", id = R.id.getpassword_checkcode_btn)
    private Button checkcodeBtn;

    // 提交按钮
    @ViewInject(click = "submitCheck", id = R.id.getpassword_check_button)
    private Button check;

    private HttpDownloader downloader;

    // 定义发送验证码的时间
    private int time = 60;
    /**
     * Volatile because it is written on the main thread (checkcode, a failed code request,
     * onDestroy) and read by the countdown worker thread; false ends the loop at its next check.
     */
    private volatile boolean isRun = true;

    /**
     * Runs on a worker thread started by checkcode. Each second it decrements time and posts the
     * new value to handler, so a start of 60 posts 59, 58 … down to 0. If isRun was cleared
     * instead, it posts one extra arg1 of 0 so the button is reset all the same.
     */
    Runnable startTimeThread = new Runnable() {
        @Override
        public void run() {
            // isRun is checked only before each sleep, so a stop that arrives during the sleep
            // still posts one more decremented tick before the loop exits.
            while (time > 0 && isRun) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message msg = handler.obtainMessage();
                // Pre-decrement, so the first tick shows 59 one second after the start, and the
                // last tick carries 0, which handler treats as finished.
                msg.arg1 = --time;
                handler.sendMessage(msg);
            }
            //停止计时器后执行
            if(!isRun){
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Created without a looper while the activity is constructed, so it runs on the main thread
     * and may touch the button. An arg1 of 0 means the countdown is over; any other value is the
     * number of seconds left.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                checkcodeBtn.setText(R.string.consumer_regetcheckcode_title);
                checkcodeBtn.setEnabled(true);
                // Restoring 60 here lets the next request count down from the full time, because
                // the worker thread leaves time at 0 or at whatever value it stopped on.
                time = 60;
            } else {
                checkcodeBtn.setText(msg.arg1 + "秒");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bindphone);

        init();
    }

    public void init() {

        // 检查手机号是否可以用
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only when the field holds exactly 11 characters;
                // every other length grays it out and disables it. The characters themselves are
                // not checked.
                if (s.length() == 11) {
                    checkcodeBtn.setBackgroundResource(R.drawable.view_button_club_common_bg);
                    checkcodeBtn.setEnabled(true);
                } else {
                    checkcodeBtn.setBackgroundResource(R.drawable.view_button_gray_bg);
                    checkcodeBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Widens the spacing only while something is typed, and returns it to 0 when
                    // the field is cleared.
                    password.setLetterSpacing(0.5f);
                } else {
                    password.setLetterSpacing(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // 注册发送验证码通知器
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread at its next check, and unregisters the SMS handler so no
        // further SMS events are handled by this finished screen.
        isRun = false;
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * 提交信息前检查
     *
     * @param v
     */
    public void submitCheck(View v) {
        // Checks run in order: phone (empty or not 11 characters), then code, then password. The
        // first failure shows a toast, focuses that field and sends nothing. When all pass, only
        // the code goes to SMSSDK; the binding request is sent later, from eventHandler, once the
        // code is confirmed.
        if (StringUtil.isEmpty(phone.getText().toString()) || (phone.getText().toString().length() != 11)) {
            toast(R.string.consumer_phone_error);
            phone.requestFocus();
        } else if (StringUtil.isEmpty(checkcode.getText().toString())) {
            toast(R.string.register_empty_checkcode_alert);
            checkcode.requestFocus();
        } else if (StringUtil.isEmpty(password.getText().toString())) {
            toast(R.string.register_empty_password_alert);
            password.requestFocus();
        } else {
            // 提交验证码，其中的code表示验证码，如“1357”
            SMSSDK.submitVerificationCode("86", phone.getText().toString(), checkcode.getText().toString());
        }
    }

    /**
     * 提交
     */
    public void submit() {
        // Reached only from eventHandler after SMSSDK reports the code as verified; the dialog is
        // closed in the success and fail callbacks.
        showDialog("绑定信息已提交，请稍候！");

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone.getText().toString());
        params.put("password", password.getText().toString());
        params.put("id", LoginUtil.getCidForString(BindPhoneActivity.this));

        MyHttpUtil.post(this, URLConfig.URL_PHONE_BIND, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if (data != null) {
                    closeDialog();
                    JSONObject retObj = JSONObject.parseObject(data);
                    // The bind succeeded only if the response's "code" field equals
                    // ResponseState.SUCCESS.code; any other parsed response shows the bind-error
                    // toast and keeps the screen open.
                    if (retObj != null && retObj.getString("code").equals(ResponseState.SUCCESS.code)) {
                        toast(R.string.register_success_phone_bind);

                        // Copies the new phone into the saved login user and stores it through
                        // updateLoginInfo, so the saved login info holds the bound number before
                        // the screen finishes.
                        Consumer consumer = LoginUtil.getLoginConsumer(BindPhoneActivity.this.currActivity);
                        if (StringUtil.isNotEmpty(phone.getText())) {
                            // 同时更新内存中登陆用户手机号
                            consumer.setPhone(phone.getText().toString());
                        }
                        LoginUtil.updateLoginInfo(BindPhoneActivity.this.currActivity, consumer);
                        BindPhoneActivity.this.currActivity.finish();
                    } else {
                        toast(R.string.register_error_phone_bind);
                    }
                }
            }

            @Override
            public void fail(String error) {
                toast(R.string.alert_internet_error);
                closeDialog();
            }
        });
    }

    /**
     * 重发验证码
     */
    public void checkcode(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone.getText().toString());
        // A success result from this check means the phone is already registered, so the
        // bind-error toast is shown and no code is sent. Otherwise the countdown starts and the
        // SMS code is requested.
        MyHttpUtil.post(this, URLConfig.URL_CONSUMER_PHONE_EXIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if(JSONUtil.getResult(data).success){
                    toast(R.string.register_error_phone_bind);
                }else {
                    // Set back to true because a previous failed request or stop may have left it
                    // false, and the new countdown thread would then exit at once.
                    isRun = true;
                    // Shows the full time at once, because the thread's first tick only arrives
                    // after one second.
                    checkcodeBtn.setText(time + "秒");
                    new Thread(startTimeThread).start();
                    checkcodeBtn.setEnabled(false);
                    // The result of this request arrives later in eventHandler as
                    // EVENT_GET_VERIFICATION_CODE.
                    SMSSDK.getVerificationCode("4660167", "86", phone.getText().toString());
                }
            }

            @Override
            public void fail(String error) {
                toast(R.string.alert_internet_error);
                closeDialog();
            }
        });
    }

    // 短信回调事件
    EventHandler eventHandler = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // A failed code request clears isRun, so the countdown thread posts 0 and the
                    // button becomes usable again.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 获取验证码事件
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            toast(R.string.consumer_getcheckcode_success);
                        } else {
                            // 验证码发送失败
                            ((Throwable) data).printStackTrace();
                            toast(R.string.consumer_getcheckcode_error);
                            // 取消发送
                            isRun = false;
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码事件
                        // Only a completed EVENT_SUBMIT_VERIFICATION_CODE leads to the server
                        // binding. On failure, data is treated as a Throwable and a failure toast
                        // is shown.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // 验证成功
                            submit();
                        } else {
                            // 验证失败
                            ((Throwable) data).printStackTrace();
                            toast("验证失败");
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);
        }
    };

    public void toLogin(View v) {
        forwardFinish(LoginActivity.class);
    }

}
