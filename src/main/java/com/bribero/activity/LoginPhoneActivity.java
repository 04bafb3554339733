/*
 * Signs a user in either with phone number and password or through WeChat, QQ or Sina Weibo via
 * the UMeng share SDK. Every login button first requires the agreement checkbox to be ticked. The
 * phone path posts the credentials with the stored oaid and push token. The third-party path
 * fetches the platform profile through authListener and then posts its id, avatar and name. Both
 * replies branch on the response code, and the success code hands the "data" payload to
 * loginSuccess. One progress dialog is shown before each request and dismissed when a failure or a
 * non-null reply arrives.
 */
package com.bribero.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

//phone方式登录
public class LoginPhoneActivity extends BaseActivity {
	
	@ViewInject(id=R.id.login_phone)
	private EditText phone;
	
	@ViewInject(id=R.id.login_password)
	private EditText password;
	
	@ViewInject(click="wxLogin",id=R.id.login_wx_layout)
	private LinearLayout login_wx_layout;
	
	@ViewInject(click="qqLogin",id=R.id.login_qq_layout)
	private LinearLayout login_qq_layout;
	
	@ViewInject(click="sinaLogin",id=R.id.login_sina_layout)
	private LinearLayout login_sina_layout;
	
	@ViewInject(click="toResetPassword",id=R.id.login_resetpassword)
	private TextView resetPassword;
	
	@ViewInject(click="toRegister",id=R.id.login_register)
	private TextView register;
	
	@ViewInject(click="login",id=R.id.login_button)
	private Button login;
	
	@ViewInject(id=R.id.login_secret_checkbox)
	private CheckBox login_secret_checkbox;
	
	@ViewInject(id=R.id.login_secret_layout)
	private LinearLayout login_secret_layout;
	
	@ViewInject(click="yhxyClick",id=R.id.login_secret_yhxy)
	private TextView login_secret_yhxy;
	
	@ViewInject(click="yszcClick",id=R.id.login_secret_yszc)
	private TextView login_secret_yszc;
	
	
	
	/**
	 * Kept as a field so onDestroy can cancel the animation that init starts.
	 */
	private Shimmer shimmer;
	/**
	 * Shared by the phone and third-party login requests, so only one login dialog exists per
	 * screen.
	 */
	private MyProgressDialog dialog;
	private int time = 60;
	private boolean isRun = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_login);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the shimmer animation before the activity is torn down.
		if (shimmer != null) {
			shimmer.cancel();
		}
		super.onDestroy();
	}
	//初始化
	public void init(){
		dialog = MyProgressDialog.createDialog(this);
		ShimmerTextView login_shimmer_tv = (ShimmerTextView) findViewById(R.id.login_shimmer_tv);
		Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "myfont.ttf");
        login_shimmer_tv.setTypeface(fontTypeface);
        shimmer = new Shimmer();
        shimmer.setDuration(1500);
        shimmer.start(login_shimmer_tv);
        // The agreement row is made visible only when the stored key_secret flag is false or
        // absent. Otherwise it keeps the visibility from the layout, while the checkbox is still
        // consulted by every login method.
        if(!SpUtil.getInstance(this).read("key_secret",false)){
        	login_secret_layout.setVisibility(View.VISIBLE);
        }
        
        
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize again whenever getPlatformInfo is called, so each third-party
        // login goes through the platform's authorization.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        
        // Widens the letter spacing to 0.5 em while the password field has text and resets it to 0
        // when the field is emptied, so the hint shows at normal spacing.
        password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					password.setLetterSpacing(0.5f);
				}else{
					password.setLetterSpacing(0f);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	//手机号密码登录
	public void login(View view){
		// Nothing is sent until the agreement box is ticked; wxLogin, qqLogin and sinaLogin use
		// the same guard.
		if(!login_secret_checkbox.isChecked()){
			loginSelectAlert();
			return ;
		}
		// The phone number must be exactly 11 characters; its characters are not checked, so
		// "1380013800" (10 characters) is rejected but any 11-character text passes.
		if(StringUtil.isEmpty(phone.getText().toString()) || phone.getText().toString().length() != 11){
			toast(R.string.consumer_phone_error);
			phone.requestFocus();
			return;
		}
		dialog.setMessage("正在登录，请稍候！");
		dialog.show();
		Map<String,String> map = new HashMap<String,String>();
		map.put("phone", phone.getText().toString());
		map.put("password", password.getText().toString());
		// The oaid is read without a default, while the push token falls back to "" when nothing
		// is stored.
		map.put("oaid", SpUtil.getInstance(this).read("key_oaid"));
		map.put("token", SpUtil.getInstance(this).read("key_mob_register_id", ""));
		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_LOGIN, map, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String json) {
				// The dialog is dismissed only inside this null check. The code is then compared
				// in order against the phone error, the nickname error, success and lock codes.
				if(json != null){
					dialog.dismiss();
					JSONObject obj = JSONObject.parseObject(json);
					if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_REGISTER_PHONE_ERROR.code)){
						toast(R.string.register_error_phone);
					}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_REGISTER_NIKENAME_ERROR.code)){
						toast(R.string.register_error_nikename);
					}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_LOGIN_SUCCESS.code)){
						loginSuccess(obj.getString("data"));
					}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_LOCK.code)){
						// A locked account gets an alert whose close button has an empty listener.
						DialogUtil.alert(LoginPhoneActivity.this, "登录提示", R.string.login_lock_alert, "关闭", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						});
					}else{
						// Any code not matched above, including an unrecognised one, ends here.
						toast(R.string.login_error_message);
					}
				}
			}
			
			@Override
			public void fail(String mseeage) {
				toast(R.string.alert_internet_error);
				dialog.dismiss();
			}
		});
	}
	//跳转到注册
	public void toRegister(View view){
		forwardFinish(RegisterActivity.class);
	}
	
	//跳转到找回密码
	public void toResetPassword(View view){
		forward(GetPasswordActivity.class);
	}
	
	//微信登录
	public void wxLogin(View view){
		if(!login_secret_checkbox.isChecked()){
			loginSelectAlert();
			return ;
		}
		// The profile or error is delivered to authListener, which relies on onActivityResult
		// forwarding results to UMShareAPI.
		UMShareAPI.get(this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);
	}
	//QQ登录
	public void qqLogin(View view){
		if(!login_secret_checkbox.isChecked()){
			loginSelectAlert();
			return ;
		}
		UMShareAPI.get(this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.QQ, authListener);
	}
	//新浪微博登录
	public void sinaLogin(View view){
		if(!login_secret_checkbox.isChecked()){
			loginSelectAlert();
			return ;
		}
		UMShareAPI.get(this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.SINA, authListener);
	}
	/**
	 * Shared by all three platforms, with the platform argument choosing which id field is sent.
	 */
	UMAuthListener authListener = new UMAuthListener() {
	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    	Map<String,String> map = new HashMap<String,String>();
	    	// WeChat and QQ supply their id under "openid" and Sina under "uid". Each completion
	    	// therefore fills exactly one of wxOpenid, qqOpenid or sinaOpenid.
	    	if(SHARE_MEDIA.WEIXIN.equals(platform)){
	    		map.put("wxOpenid", data.get("openid"));
			}
	    	if(SHARE_MEDIA.QQ.equals(platform)){
	    		map.put("qqOpenid", data.get("openid"));
			}
	    	if(SHARE_MEDIA.SINA.equals(platform)){
	    		map.put("sinaOpenid", data.get("uid"));
			}
			dialog.setMessage("正在登录，请稍候！");
			// Showing a dialog on a finishing activity's window can throw, so the show is skipped
			// in that case.
			if(!currActivity.isFinishing()){
				dialog.show();
			}
			// Avatar and nickname are taken from the SDK's profile keys "iconurl" and "name".
			map.put("icon", data.get("iconurl"));
			map.put("nikename", data.get("name"));
			map.put("oaid", SpUtil.getInstance(currActivity).read("key_oaid"));
			// Unlike the phone login, no push token is sent with this request.
			MyHttpUtil.post(currActivity, URLConfig.URL_LOGIN_THIRD, map, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String json) {
					if(json != null){
						dialog.dismiss();
						JSONObject obj = JSONObject.parseObject(json);
						// Each platform has its own bind-error code and message, checked before
						// the success and lock codes.
						if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_REGISTER_WX_ERROR.code)){
							toast(R.string.register_error_wx_bind);
						}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_REGISTER_QQ_ERROR.code)){
							toast(R.string.register_error_qq_bind);
						}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_REGISTER_SINA_ERROR.code)){
							toast(R.string.register_error_sina_bind);
						}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_LOGIN_SUCCESS.code)){
							loginSuccess(obj.getString("data"));
						}else if(obj != null && obj.getString("code").equals(ResponseState.CLIENT_LOCK.code)){
		    				DialogUtil.alert(LoginPhoneActivity.this, "登录提示", R.string.login_lock_alert, "关闭", new View.OnClickListener() {
		    					@Override
		    					public void onClick(View v) {
		    						
		    					}
		    				});
		    			}else{
		    				toast(R.string.login_error_message);
		    			}
					}
				}
				
				@Override
				public void fail(String mseeage) {
					// The failure text is logged before the generic network-error toast.
					LogUtil.w(mseeage);
					toast(R.string.alert_internet_error);
					dialog.dismiss();
				}
			});
	    }
	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	    	if(SHARE_MEDIA.WEIXIN.equals(platform)){
	    		if(t.getMessage().contains("2008")){
	    			toast("您还没有安装微信");
	    		}else{
	    			toast(t.getMessage());
	    		}
			}
	    	if(SHARE_MEDIA.QQ.equals(platform)){
	    		if(t.getMessage().contains("2008")){
	    			toast("您还没有安装QQ");
	    		}else{
	    			toast(t.getMessage());
	    		}
			}
	    	if(SHARE_MEDIA.SINA.equals(platform)){
	    		if(t.getMessage().contains("2008")){
	    			toast("您还没有安装新浪微博");
	    		}else{
	    			toast("sian:"+t.getMessage());
	    		}
			}
	    }
	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	    	// Cancelling only logs, since the progress dialog is shown later in onComplete.
	    	LogUtil.w("取消");
	    }
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    }
	};
	//登录成功后处理
	public void loginSuccess(String json){
		SpUtil.getInstance(this).write("key_consumer_info", json);
		toast(R.string.consumer_login_success);
		if(getIntent().getBooleanExtra("from_unlock", false)){
			forwardFinish(MainActivity.class);
		}else{
			currActivity.finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding the result to UMShareAPI lets the SDK finish the platform authorization and
	    // call authListener.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	//隐私政策点击事件
	public void yszcClick(View view){
		// The privacy and agreement links both append a page name to Content.SERVER_URL and pass
		// it to MyWebViewActivity as the "url" extra.
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL+"secret.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	//用户协议点击事件
	public void yhxyClick(View view){
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL+"article.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	/**
	 * One shared prompt for all four login methods when the agreement box is not ticked.
	 */
	public void loginSelectAlert(){
		toast(R.string.consumer_login_secret_empty_alert);
	}
}
