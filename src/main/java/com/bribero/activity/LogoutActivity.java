/*
 * Deletes the signed-in user's account after a two-button confirmation. Confirming posts the
 * stored consumer id to the logout endpoint. On success it removes the local consumer record and
 * moves to UserCenterActivity, lock codes raise an alert, and every other outcome toasts a
 * failure.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

//注销账号
public class LogoutActivity extends BaseActivity {
	@ViewInject(id=R.id.logout_submit,click="logout")
	private Button logout_submit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logout);
	}
	
	//删除账号
	public void logout(View view){
		DialogUtil.alert(this, "重要提示", R.string.consumer_logout_alert, "确认注销", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login state is checked only after the user confirms, not before the dialog
				// opens.
				if(LoginUtil.isNotLogin(currActivity)){
					toast("用户信息不正确，无法注销");
					return ;
				}
				Map<String,String> map = new HashMap<String, String>();
				map.put("id", LoginUtil.getCidForString(currActivity));
				MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_LOGOUT, map, new MyHttpUtil.HttpCallBack() {
					
					@Override
					public void success(String json) {
						// The success flag from JSONUtil.Result decides the outcome, and either
						// CLIENT_LOCK or RESULT_LOCK counts as a locked account.
						JSONUtil.Result result = JSONUtil.getResult(json);
						if(result.success){
							toast("帐号注销成功");
							// Clears the key_consumer_info record that
							// LoginPhoneActivity.loginSuccess writes.
							SpUtil.getInstance(currActivity).remove("key_consumer_info");
							forwardFinish(UserCenterActivity.class);
						}else if(ResponseState.CLIENT_LOCK.code.equals(result.code) || ResponseState.RESULT_LOCK.code.equals(result.code)){
							DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}else{
							toast("帐号注销失败");
						}
					}
					@Override
					public void fail(String mseeage) {
						// A network failure shows the same message as a rejected deletion.
						toast("帐号注销失败");
					}
				});
			}
		},"取消",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
