/*
 * Shows the reading-notes layout activity_novel_alert; its close button is bound through
 * ViewInject to close, which finishes the activity.
 */
package com.bribero.activity.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 阅读说明
 *
 */
public class NovelAlertActivity extends BaseActivity{
	/**
	 * The click attribute names the public close(View) method, so renaming that method breaks the
	 * button binding.
	 */
	@ViewInject(id=R.id.novel_alert_close,click="close")
	private Button novel_alert_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novel_alert);
	}
	
	public void close(View view){
		finish();
	}
	
}
