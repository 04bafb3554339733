/*
 * Shows the logged-in consumer's account screen. The avatar, nickname and ID come from the locally
 * stored login record. The account state and the WeChat, QQ, Weibo and phone bind status come from
 * the server. initData posts the cid, parses the reply into the consumer field and repaints the
 * labels; it runs on create, on restart and after each successful bind or unbind. Tapping an entry
 * either starts authorization through UMShareAPI, whose authListener posts the returned id to the
 * matching bind URL, or, when the entry is already bound and checkBind allows it, confirms and
 * posts an unbind.
 */
package com.bribero.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ConsumerState;
import com.bribero.enums.ResponseState;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserAccountActivity extends BaseActivity {

	/**
	 * Each click value names a public method on this class that takes a View, so renaming a
	 * handler method means renaming it here too.
	 */
	@ViewInject(id=R.id.consumer_wx_bind_layout,click="wxBindClick") private LinearLayout consumer_wx_bind_layout;
	@ViewInject(id=R.id.consumer_qq_bind_layout,click="qqBindClick") private LinearLayout consumer_qq_bind_layout;
	@ViewInject(id=R.id.consumer_sina_bind_layout,click="sinaBindClick") private LinearLayout consumer_sina_bind_layout;
	@ViewInject(id=R.id.consumer_phone_bind_layout,click="phoneBindClick") private LinearLayout consumer_phone_bind_layout;
	@ViewInject(id = R.id.consumer_id) private TextView consumer_id;
	@ViewInject(id = R.id.consumer_nickname) private TextView nickname;
	@ViewInject(id = R.id.consumer_phone_number) private TextView consumer_phone_number;
	@ViewInject(id = R.id.consumer_wx_bind) private TextView consumer_wx_bind;
	@ViewInject(id = R.id.consumer_qq_bind) private TextView consumer_qq_bind;
	@ViewInject(id = R.id.consumer_sina_bind) private TextView consumer_sina_bind;
	@ViewInject(id = R.id.consumer_phone_bind) private TextView consumer_phone_bind;
	@ViewInject(id = R.id.consumer_remark) private TextView consumer_remark;
	@ViewInject(id = R.id.consumer_state) private TextView consumer_state;
	@ViewInject(id = R.id.usersetting_headicon) private CircularImageView headicon;
	@ViewInject(click="logout", id = R.id.consumer_logout) private RelativeLayout logout;
	@ViewInject(click="passwordClick", id = R.id.consumer_password) private RelativeLayout consumer_password;
	@ViewInject(click="exit", id=R.id.consumer_exit) private Button exit;
	
	/**
	 * Null until the first initData reply arrives. The bind click handlers return early while it
	 * is null, and checkBind reads it without a check.
	 */
	private Consumer consumer;
	/**
	 * Colours captured from the layout before anything is recoloured, so an entry that becomes
	 * unbound after a refresh can be put back to its original look.
	 */
	private ColorStateList wxBindDefaultColor, qqBindDefaultColor, sinaBindDefaultColor, phoneBindDefaultColor;
	
	/**
	 * QQ授权回调的请求码
	 */
	public static final int QQ = 11101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraccount);
		// Read after setContentView and before initData, so these are the layout's own colours and
		// not ones set by a reply.
		wxBindDefaultColor = consumer_wx_bind.getTextColors();
		qqBindDefaultColor = consumer_qq_bind.getTextColors();
		sinaBindDefaultColor = consumer_sina_bind.getTextColors();
		phoneBindDefaultColor = consumer_phone_bind.getTextColors();
		init();
		initData();
		initView();
	}

	/**
	 * 初始化
	 */
	public void init(){
		// The instance is not kept; createSDDir is called on the class.
		new FileUtils();
		FileUtils.createSDDir("bribero/headicon/");//创建头像SD卡目录
	}
	
	/**
	 * 查询数据
	 */
	public void initData(){
		Map<String, String> params = new HashMap<String, String>();
		// The same cid string is sent as "id" by the bind and unbind requests below.
		params.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_INFO, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				if(!StringUtil.isEmpty(response)){
					// Replaces the whole consumer object on every refresh, so the click handlers
					// and checkBind always see the latest server state.
					consumer = JSON.parseObject(response).toJavaObject(Consumer.class);
					// The two state checks are independent. A state that matches neither constant
					// leaves the state label as it was.
					if(ConsumerState.CLIENT_STATE_NORMAL.state == consumer.getState()){
						consumer_state.setText("正常");
						consumer_state.setTextColor(currActivity.getResources().getColor(R.color.audit_success));
					}if(ConsumerState.CLIENT_STATE_LOCK.state == consumer.getState()){
						consumer_state.setText("帐号锁定");
						consumer_state.setTextColor(currActivity.getResources().getColor(R.color.audit_error));
						consumer_remark.setText(consumer.getRemark());
						consumer_remark.setVisibility(View.VISIBLE);
					}
					
					// Only bound entries change colour. Unbound entries show the layout's default
					// colour.
					if(StringUtil.isEmpty(consumer.getWxOpenid())){ consumer_wx_bind.setTextColor(wxBindDefaultColor); consumer_wx_bind.setText("未绑定");}
					else{
						consumer_wx_bind.setTextColor(getResources().getColor(R.color.text68));
						consumer_wx_bind.setText("已绑定");
					}
					if(StringUtil.isEmpty(consumer.getQqOpenid())){ consumer_qq_bind.setTextColor(qqBindDefaultColor); consumer_qq_bind.setText("未绑定");}
					else{
						consumer_qq_bind.setTextColor(getResources().getColor(R.color.text68));
						consumer_qq_bind.setText("已绑定");
					}
					if(StringUtil.isEmpty(consumer.getSinaOpenid())){ consumer_sina_bind.setTextColor(sinaBindDefaultColor); consumer_sina_bind.setText("未绑定");}
					else{ 
						consumer_sina_bind.setTextColor(getResources().getColor(R.color.text68));
						consumer_sina_bind.setText("已绑定");
					}
					if(StringUtil.isEmpty(consumer.getPhone())){ consumer_phone_bind.setTextColor(phoneBindDefaultColor); consumer_phone_bind.setText("未绑定");}
					else{
						consumer_phone_bind.setTextColor(getResources().getColor(R.color.text68));
						consumer_phone_bind.setText("已绑定");
						// Masks the first seven characters, e.g. "13812345678" becomes
						// "*******5678". A number shorter than 11 characters leaves the number
						// label unchanged.
						if(consumer.getPhone().length() >= 11)
							consumer_phone_number.setText("*******" + consumer.getPhone().substring(7));
					} 
				}
			}
			@Override
			public void fail(String error) {
				LogUtil.w(error);
			}
		});
	}
	
	/**
	 * 初始化用户信息
	 */
	public void initView(){
		// Header values come from the stored login record, not from the server reply, and are set
		// once in onCreate.
		IconUtil.getInstance(this).setIcon(this,LoginUtil.getLoginConsumer(this).getIcon(),headicon);
		nickname.setText(LoginUtil.getLoginConsumer(this).getNikename());
		consumer_id.setText("ID："+StringUtil.getValue(Long.valueOf(LoginUtil.getLoginConsumer(this).getId())));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only the QQ request code is passed to UMShareAPI, so the QQ authorization result can
		// reach authListener; every code still reaches the superclass.
		if(requestCode == QQ){
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void exit(View view){
		// Clears the stored login info before closing the screen.
		LoginUtil.removeLoginInfo(this);
		this.finish();
	}
	
	public void logout(View view){
		forward(LogoutActivity.class);
	}
	
	/**
	 * An empty openid means unbound, so tapping starts authorization to bind. A bound entry is
	 * offered for unbinding only if another login method remains.
	 */
	public void wxBindClick(View view){
		if(consumer == null) return;
		if(StringUtil.isEmpty(consumer.getWxOpenid())) wxLogin();
		//1.判断当前除微信绑定还有其他登录方式，如果没有则提示
		//2.给出解绑定提示，显示提示框，取消或者是确定，确定后解绑，刷新
		else{ if(checkBind()) wxUnBind();}
	}
	
	public void qqBindClick(View view){
		if(consumer == null) return;
		if(StringUtil.isEmpty(consumer.getQqOpenid())) qqLogin();
		else{ if(checkBind()) qqUnBind();}
	}
	
	public void sinaBindClick(View view){
		if(consumer == null) return;
		if(StringUtil.isEmpty(consumer.getSinaOpenid())) sinaLogin();
		else{ if(checkBind()) sinaUnBind();}
	}
	
	public void phoneBindClick(View view){
		if(consumer == null) return;
		// When BindPhoneActivity returns, onRestart refetches the data, so the new phone shows as
		// bound.
		if(StringUtil.isEmpty(consumer.getPhone())) forwardBack(BindPhoneActivity.class);
		else{ if(checkBind()) phoneUnBind();}
	}
	
	/**
	 * Shared by wxLogin, qqLogin and sinaLogin; each callback branches on the media it receives.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onCancel(SHARE_MEDIA medias, int status){
			LogUtil.w("取消");
		}

		@Override
		public void onError(SHARE_MEDIA media, int status, Throwable e){ 
			// Only WeChat and QQ errors produce a toast; a Weibo error is not reported.
			if(SHARE_MEDIA.WEIXIN.equals(media)){
				// A message containing this code is shown as the app-not-installed text; any other
				// error message is toasted as is.
				if(e.getMessage().contains("2008")) toast("您还没有安装微信");
				else toast(e.getMessage());
			}
			if(SHARE_MEDIA.QQ.equals(media)){
				if(e.getMessage().contains("2008")) toast("您还没有安装QQ");
				else toast(e.getMessage());
			}
		}
		
		@Override
		public void onComplete(SHARE_MEDIA media, int status, Map<String, String> map) {
			// Each platform branch adds its own id key to this shared map and posts to its own
			// bind URL.
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", LoginUtil.getCidForString(currActivity));
			if(SHARE_MEDIA.WEIXIN.equals(media)){
				// WeChat and QQ take the id from "openid", while Weibo below takes it from "uid".
				params.put("wxOpenid",map.get("openid"));
				MyHttpUtil.post(currActivity, URLConfig.URL_WX_BIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						// On success the data is refetched so the label turns bound. A known
						// conflict code shows a resource message, and any other failure shows
						// nothing.
						if(result.success){
							initData();
							toast("绑定成功");
							return;
						}
						if(ResponseState.CLIENT_REGISTER_WX_ERROR.code.equals(result.code)){
							toast(R.string.register_error_wx_bind);
							return;
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
			if(SHARE_MEDIA.QQ.equals(media)){
				params.put("qqOpenid", map.get("openid"));
				MyHttpUtil.post(currActivity, URLConfig.URL_QQ_BIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						if(result.success){
							initData();
							toast("绑定成功");
							return;
						}
						if(ResponseState.CLIENT_REGISTER_QQ_ERROR.code.equals(result.code)){
							toast(R.string.register_error_qq_bind);
							return;
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
			if(SHARE_MEDIA.SINA.equals(media)){
				// Weibo's authorization map supplies the account id under "uid", not "openid".
				params.put("sinaOpenid", map.get("uid"));
				MyHttpUtil.post(currActivity, URLConfig.URL_SINA_BIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						if(result.success){
							initData();
							toast("绑定成功");
							return;
						}
						if(ResponseState.CLIENT_REGISTER_SINA_ERROR.code.equals(result.code)){
							toast(R.string.register_error_sina_bind);
							return;
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
		}
		@Override
		public void onStart(SHARE_MEDIA media) {
			
		}
	};
	/**
	 * 微信授权
	 */
	public void wxLogin(){
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
	}
	
	/**
	 * QQ授权
	 */
	public void qqLogin(){
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
	}
	
	/**
	 * 微博授权
	 */
	public void sinaLogin(){
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
	}
	
	/**
	 * 解除绑定提示框
	 */
	public void wxUnBind(){
		// Confirming posts only the cid to the unbind URL; cancelling just closes the dialog.
		DialogUtil.alert(currActivity, "信息提示", "您确认要解除微信登录的绑定吗？", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", LoginUtil.getCidForString(currActivity));
				MyHttpUtil.post(currActivity, URLConfig.URL_WX_UNBIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						// Refetching repaints the entry as unbound using the default colour
						// captured in onCreate.
						if(result.success){
							initData();
							toast("解除绑定成功");
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 解除绑定提示框
	 */
	public void qqUnBind(){
		DialogUtil.alert(currActivity, "信息提示", "您确认要解除QQ登录的绑定吗？", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", LoginUtil.getCidForString(currActivity));
				MyHttpUtil.post(currActivity, URLConfig.URL_QQ_UNBIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						if(result.success){
							initData();
							toast("解除绑定成功");
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 解除绑定提示框
	 */
	public void sinaUnBind(){
		DialogUtil.alert(currActivity, "信息提示", "您确认要解除微博登录的绑定吗？", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", LoginUtil.getCidForString(currActivity));
				MyHttpUtil.post(currActivity, URLConfig.URL_SINA_UNBIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						if(result.success){
							initData();
							toast("解除绑定成功");
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 解除绑定提示框
	 */
	public void phoneUnBind(){
		DialogUtil.alert(currActivity, "信息提示", "您确认要解除该手机号的绑定吗？", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", LoginUtil.getCidForString(currActivity));
				MyHttpUtil.post(currActivity, URLConfig.URL_PHONE_UNBIND, params, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String response) {
						JSONUtil.Result result = JSONUtil.getResult(response);
						if(result.success){
							initData();
							toast("解除绑定成功");
							// Also blanks the phone in the stored login record, because
							// passwordClick reads the phone from that record and not from the
							// consumer field. The local variable hides that field.
							Consumer consumer = LoginUtil.getLoginConsumer(currActivity);
							consumer.setPhone("");
							LoginUtil.updateLoginInfo(currActivity, consumer);
							// initData's unbound branch never touches the number label, so it is
							// cleared here.
							consumer_phone_number.setText("");
						}
					}
					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes bind status when the user comes back from another screen, such as
		// BindPhoneActivity.
		initData();
	}

	/**
	 * Counts non-empty login methods and allows an unbind only when more than one exists. For
	 * example, phone plus WeChat gives 2, which returns true; WeChat alone gives 1, which shows a
	 * toast and returns false. Callers must have a non-null consumer.
	 */
	public boolean checkBind(){
		int bindCount = 0;
		if(!StringUtil.isEmpty(consumer.getPhone())) bindCount++;
		if(!StringUtil.isEmpty(consumer.getWxOpenid())) bindCount++;
		if(!StringUtil.isEmpty(consumer.getQqOpenid())) bindCount++;
		if(!StringUtil.isEmpty(consumer.getSinaOpenid())) bindCount++;
		if(bindCount > 1) return true;
		toast(R.string.message_empty_bind);
		return false;
	}
	
	public void passwordClick(View view){
		// Uses the stored login record, which phoneUnBind keeps in step, to decide whether a phone
		// exists for the reset flow.
		if(StringUtil.isEmpty(LoginUtil.getLoginConsumer(this).getPhone())){
			toast(R.string.register_unbind_phone);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("phone", LoginUtil.getLoginConsumer(this).getPhone());
		// ResetPasswordActivity receives the phone under the "phone" key.
		forward(ResetPasswordActivity.class, bundle);
	}
}
