/*
 * Shows a consent prompt that cannot be dismissed with the back key or a touch outside it. Three
 * links open policy pages in the in-app web view. The answer is passed to the secretEvent listener
 * held by EventUtil, if one is set, and "ok" also stores key_secret as true in preferences.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.SpUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class SecretActivity extends BaseActivity{
	
	@ViewInject(id=R.id.secret_no,click="noClick")
	private LinearLayout secret_no;
	@ViewInject(id=R.id.secret_ok,click="okClick")
	private LinearLayout secret_ok;
	@ViewInject(id=R.id.secret_yszc,click="yszcClick")
	private TextView secret_yszc;
	@ViewInject(id = R.id.secret_mzsm,click = "mzsmClick")
	private TextView secret_mzsm;
	@ViewInject(id =R.id.secret_yhxy,click = "yhxyClick")
	private TextView secret_yhxy;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_secret_layout);
		// With this off, a tap outside the prompt does not close it, so the two buttons are the
		// only way out.
		setFinishOnTouchOutside(false);
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, the method returns without calling super, which keeps the default back
		// handling from closing the prompt.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void yszcClick(View view){
		Intent intent = new Intent();
		intent.putExtra("url", (Content.SERVER_URL+"secret.html"));
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
	public void mzsmClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("url", (Content.SERVER_URL+"mzsm.html"));
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
	public void yhxyClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("url", (Content.SERVER_URL+"article.html"));
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
	public void noClick(View view){
		// The listener is optional and is called only when one has been registered.
		if(EventUtil.getInstance().secretEvent != null){
			EventUtil.getInstance().secretEvent.no();
		}
		finish();
	}
	
	public void okClick(View view){
		// The consent flag is written before yes() runs, so anything reacting to yes() already
		// finds it stored.
		SpUtil.getInstance(this).write("key_secret", true);
		if(EventUtil.getInstance().secretEvent != null){
			EventUtil.getInstance().secretEvent.yes();
		}
		finish();
	}
}
