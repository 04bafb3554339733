/*
 * Sets a new password for the phone number passed in the "phone" intent extra. Both entries must
 * match and must not be empty. The password and phone are posted to the reset endpoint, and the
 * activity closes only on the reset-success response code.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.MyHttpUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码
 */
public class ResetPasswordActivity extends BaseActivity {
	@ViewInject(id=R.id.resetpassword_password)
	private EditText password;
	@ViewInject(id=R.id.resetpassword_repassword)
	private EditText rePassword;
	@ViewInject(id = R.id.resetpassword_check_button,click="submit")
	private Button check;
	/**
	 * Filled from the intent and sent unchanged with the reset request. It stays null if the extra
	 * is absent.
	 */
	private String phone;
	
	private MyProgressDialog dialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		init();
	}
	
	public void init(){
		dialog = MyProgressDialog.createDialog(this);
		if(getIntent().getStringExtra("phone") != null){
			phone = getIntent().getStringExtra("phone");
		}
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int arg1, int arg2,
					int arg3) {
				// Widens letter spacing only while there is text, leaving the hint at normal
				// spacing.
				if(sequence.length() > 0){
					password.setLetterSpacing(0.5f);
				}else{
					password.setLetterSpacing(0);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence sequence, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
			}
		});
		rePassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int arg1, int arg2,
					int arg3) {
				// Applies the same spacing rule to the confirmation field.
				if(sequence.length() > 0){
					rePassword.setLetterSpacing(0.5f);
				}else{
					rePassword.setLetterSpacing(0);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence sequence, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
			}
		});
	}

	/**
	 * 提交数据
	 */
	public void submit(View view) {
		// The empty check covers only the first field. An empty confirmation then fails the
		// equality test below, so both fields are effectively required.
		if ("".equals(password.getText().toString())) {
			toast(R.string.consumer_password_empty);
		} else if (!rePassword.getText().toString().equals(password.getText().toString())) {
			toast(R.string.resetpassword_password_error_alert);
		} else {
			dialog.setMessage("密码信息已提交，请稍候！");
			dialog.show();
			Map<String, String> params =  new HashMap<String,String>();
			params.put("phone", phone);
			params.put("password", password.getText().toString());
			MyHttpUtil.post(this, URLConfig.URL_RESETPASSWORD_UPDATE,
					params, new MyHttpUtil.HttpCallBack() {

						@Override
						public void success(String arg0) {
							if (arg0 != null) {
								// The dialog is closed before the response is parsed, whatever the
								// outcome.
								dialog.dismiss();
								JSONObject json = JSONObject
										.parseObject(arg0);
								// Only CLIENT_RESETPASSWORD_SUCCESS closes the screen. Any other
								// code, or an unparseable body, shows the reset-error toast.
								if (json != null
										&& json.getString("code")
												.equals(ResponseState.CLIENT_RESETPASSWORD_SUCCESS.code)) {
									toast(R.string.resetpassword_reset_success_alert);
									finish();
								} else {
									toast(R.string.resetpassword_reset_error_alert);
								}
							}
						}

						@Override
						public void fail(String arg0) {
							toast(R.string.alert_internet_error);
							dialog.dismiss();
						}
					});

		}
	}
	
	/**
	 * 跳转登录页面
	 */
	public void toLogin(View view){
		// Opens the login screen and closes this one.
		forwardFinish(LoginActivity.class);
	}

}
