/*
 * Splash screen that shows its layout and, for one channel, a channel-specific logo, then opens
 * MainActivity after a delay and closes itself. The channel is read from the application's
 * manifest meta-data.
 */
package com.bribero.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * 欢迎界面
 */
public class HelloActivity extends Activity {
	
	private ImageView index_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hello);
		
		init();

		/**
		 * 新建Handler，延迟两秒后，进入主页
		 */
		Handler handler = new Handler();
		// 2000 ms delay; the Handler is created in onCreate, so ChangePage runs on the main
		// thread's looper.
		handler.postDelayed(new ChangePage(), 2000);

	}
	
	public void init(){
		index_logo = (ImageView) findViewById(R.id.index_logo);
		try {
			 PackageManager packageManager = getPackageManager();
			 ApplicationInfo applicationInfo;
			 applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			 // The value is lowercased before comparing, so a meta-data value of "HW" or "hw" both
			 // select the white logo.
			 String channel = applicationInfo.metaData.getString("UMENG_CHANNEL").toLowerCase();
    		 if("hw".equals(channel)){
    			index_logo.setImageResource(R.drawable.hw_logo_white);
    		}else{
    			index_logo.setVisibility(View.GONE);//默认不需要显示任何渠道logo
    		}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 切换到主界面
	 */
	class ChangePage implements Runnable {
		public void run() {
			Intent intent = new Intent(HelloActivity.this, MainActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing back in MainActivity
			// does not return here.
			HelloActivity.this.finish();
		}
	}
}
