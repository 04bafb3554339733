/*
 * Registers a new account in two stages: the phone number is first checked with the server and
 * sent an SMS code, then the code is verified through SMSSDK before the registration form is
 * posted. The code button is enabled only for an 11-character phone number, and a background
 * countdown thread reports each remaining second to the UI handler. The SMS event handler moves
 * SDK results onto the main thread and calls submit only when verification succeeds. The countdown
 * thread, the SMS event handler and the UI share the time and isRun fields.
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
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.HttpDownloader;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	
	@ViewInject(id = R.id.register_register_button, click = "register")
	private Button register;
	@ViewInject(id = R.id.register_nikename)
	private EditText nikename;
	@ViewInject(id = R.id.register_phone)
	private EditText phone;
	@ViewInject(id = R.id.register_password)
	private EditText password;
	@ViewInject(id = R.id.register_checkcode_btn, click = "checkcode")
	private Button checkcodeBtn;
	@ViewInject(id = R.id.register_checkcode)
	private EditText checkcode;
	@ViewInject(id = R.id.register_tologin, click = "toLogin")
	private TextView toLogin;
	
	
	/**
	 * Progress dialog that submit shows while the registration request is in flight; the response
	 * callbacks dismiss it.
	 */
	private MyProgressDialog dialog;
	
	private HttpDownloader downloader;
	
	/**
	 * Seconds left before another code may be requested. The countdown thread lowers it and the
	 * handler sets it back to 60 when a zero message arrives.
	 */
	private int time = 60;
	/**
	 * Volatile because the UI thread clears it while the countdown thread reads it in its loop
	 * condition. Setting it to false ends the countdown after the current one-second sleep.
	 */
	private volatile boolean isRun = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		init();
		
	}

	public void init() {
		dialog = MyProgressDialog.createDialog(this);
		
		
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				
				// The code button is enabled only when the text is exactly 11 characters long.
				// This is the same length rule that checkcode and register apply before they act.
				if(sequence.length() == 11) {
					checkcodeBtn.setBackgroundResource(R.drawable.view_button_club_common_bg);
					checkcodeBtn.setEnabled(true);
				}else {
					checkcodeBtn.setBackgroundResource(R.drawable.view_button_gray_bg);
					checkcodeBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable edit) {
				
			}});
		password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if(sequence.length() > 0) {
					// Letter spacing is widened only while the field has text, so the empty hint
					// keeps its normal spacing.
					password.setLetterSpacing(0.5f);
				}else {
					password.setLetterSpacing(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}});
		// Paired with the unregister call in onDestroy, so the handler receives SMS results only
		// while this activity is alive.
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running countdown loop. The thread then posts one zero message on its way out.
		isRun = false;
		SMSSDK.unregisterEventHandler(eventHandler);
	}
	
	/**
	 * 注册
	 * @param view
	 */
	public void register(View view){
		//判断手机号码格式
		if (StringUtil.isEmpty(phone.getText().toString())
				|| phone.getText().toString().length() != 11) {
			toast(R.string.consumer_phone_error);
			phone.requestFocus();
		} else if(StringUtil.isEmpty(checkcode.getText().toString())) {
			toast(R.string.register_empty_checkcode_alert);
			checkcode.requestFocus();
		}else if(StringUtil.isEmpty(password.getText().toString())) {
			toast(R.string.register_empty_password_alert);
			password.requestFocus();
		}else if(StringUtil.isEmpty(nikename.getText().toString())) {
			toast(R.string.register_empty_nikename_alert);
			nikename.requestFocus();
		}else {
			// The code is only handed to SMSSDK here. The result comes back through eventHandler,
			// which calls submit only on RESULT_COMPLETE, so a wrong code never reaches the
			// registration endpoint.
			SMSSDK.submitVerificationCode("86", phone.getText().toString(), checkcode.getText().toString());
		}
		
	}
	
	/**
	 * 提交信息
	 */
	public void submit(){
		dialog.setMessage("注册信息已提交，请稍候！");
		// The dialog is shown only while the activity is not finishing, because showing a dialog
		// on a finishing activity can fail.
		if(!isFinishing()){
			dialog.show();
		}
		Map<String,String> params = new HashMap<String, String>();
		params.put("phone", phone.getText().toString());
		params.put("password", password.getText().toString());
		params.put("checkcode", checkcode.getText().toString());
		params.put("nikename", nikename.getText().toString());
		// The oaid and push-token values come from shared preferences written elsewhere and are
		// sent along with the form fields.
		params.put("oaid",SpUtil.getInstance(this).read("key_oaid"));
		params.put("token",SpUtil.getInstance(this).read("key_mob_register_id",""));
		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_REGISTER, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String arg0) {
				if(arg0 != null){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					JSONObject json = JSONObject.parseObject(arg0);
					// The response "code" is matched against three ResponseState values in turn:
					// phone error, nickname error, success. Any other code shows the generic
					// failure toast.
					if(json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_PHONE_ERROR.code)) {
						toast(R.string.register_error_phone);
					}else if(json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_NIKENAME_ERROR.code)) {
						toast(R.string.register_error_nikename);
					}else if(json != null && json.getString("code").equals(ResponseState.CLIENT_REGISTER_SUCCESS.code)) {
						// The returned "data" is stored as the login session before the activity
						// closes, so the user is already logged in after registering.
						LoginUtil.setLoginInfo(currActivity,json.getString("data"));
						toast(R.string.register_success);
						currActivity.finish();
					}else {
						toast(R.string.failed);
					}
				}
			}
			
			@Override
			public void fail(String arg0) {
				toast(R.string.alert_internet_error);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * 获取验证码
	 */
	public void checkcode(View view) {
		if (StringUtil.isEmpty(phone.getText().toString())
				|| phone.getText().toString().length() != 11) {
			toast(R.string.consumer_phone_error);
			phone.requestFocus();
		}else {
			Map<String,String> params = new HashMap<String, String>();
			params.put("phone", phone.getText().toString());
			MyHttpUtil.post(this, URLConfig.URL_CONSUMER_PHONE_EXIST, params, new MyHttpUtil.HttpCallBack() {

				@Override
				public void success(String message) {
					// A successful result from the phone-exists endpoint means the number is
					// already registered, so no SMS is requested.
					if(JSONUtil.getResult(message).success) {
						toast(R.string.register_error_phone_bind);
					}else{
						// The SMS request is sent and the countdown starts at once. The button is
						// shown as "60秒" and disabled until the handler receives a zero message.
						SMSSDK.getVerificationCode("11069454", "86", phone.getText().toString());
						isRun = true;
						checkcodeBtn.setText(time+"秒");
						new Thread(startTimeThread).start();
						checkcodeBtn.setEnabled(false);
					}
				}

				@Override
				public void fail(String message) {
					toast(R.string.alert_internet_error);
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}});
		}
	}
	
	/**
	 * 跳转登录页面
	 */
	public void toLogin(View view){
		forwardFinish(LoginActivity.class);
	}
	
	/**
	 * 倒计时线程
	 */
	Runnable startTimeThread = new Runnable() {
		
		@Override
		public void run() {
			// The loop runs once per second while time is positive and isRun is set. Clearing
			// isRun stops it early.
			while(time > 0 && isRun) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				// Pre-decrement sends the new value. From time 60, the messages carry 59, 58 and
				// so on down to 0, and the 0 resets the button after about 60 seconds.
				msg.arg1 = --time;
				handler.sendMessage(msg);
			}
			// When the loop stopped early, time is still above zero, so an explicit 0 is posted to
			// restore the button.
			if(!isRun) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		}
		
	};
	
	/**
	 * 处理倒计时
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Zero means the countdown finished or was cancelled. The button text and enabled
			// state are restored, and time is reset for the next request.
			if(msg.arg1 == 0) {
				checkcodeBtn.setText(R.string.consumer_regetcheckcode_title);
				checkcodeBtn.setEnabled(true);
				time = 60;
			}else{
				checkcodeBtn.setText(msg.arg1+"秒");
			}
		}
		
	};
	
	EventHandler eventHandler = new EventHandler(){
		

		@Override
		public void afterEvent(int event, int result, Object data) {
			// afterEvent may be called off the main thread, so event, result and payload are
			// packed into a Message and handled on the main looper.
			Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    int eventd = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (eventd == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if(result == SMSSDK.RESULT_COMPLETE) {
                            toast(R.string.consumer_getcheckcode_success);
                        } else {
                            ((Throwable)data).printStackTrace();
                            toast(R.string.consumer_getcheckcode_error);
                            // When the code request fails, the countdown loop is stopped. Its exit
                            // message then re-enables the button.
                            isRun =  false;
                        }
                    } else  if (eventd == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // Registration is posted only after SMSSDK confirms the code.
                            submit();
                        } else {
                        	
                            ((Throwable)data).printStackTrace();
                            toast("验证失败");
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);
		}
		
	};
}
