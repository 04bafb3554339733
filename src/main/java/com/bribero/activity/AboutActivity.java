/*
 * Presents the about screen, where each annotation-bound row opens an in-app web page and a long
 * press on the logo shows the channel. Every row handler builds the same kind of Intent with one
 * "url" extra and starts MyWebViewActivity with it. Only the page path and the base URL constant
 * differ between handlers.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;

import net.tsz.afinal.annotation.view.ViewInject;

/**
* "关于我们" 页面
*/

public class AboutActivity extends BaseActivity {
	@ViewInject(id=R.id.about_logo)
	private ImageView logo;

	/**
	 * The click attribute names the handler method in this class, so renaming a handler means
	 * updating the matching annotation string too.
	 */
	@ViewInject(id=R.id.setting_third_platform_layout, click="secretThirdPlatform")
	private RelativeLayout setting_third_platform_layout;

	@ViewInject(id=R.id.setting_information_layout, click="secretInfomation")
	private RelativeLayout setting_information_layout;

	@ViewInject(id=R.id.setting_standard_layout, click="secretClub")
	private RelativeLayout setting_standard_layout;

	@ViewInject(id=R.id.setting_mzsm_layout, click="secretMzsm")
	private RelativeLayout setting_mzsm_layout;

	@ViewInject(id=R.id.setting_article_layout, click="secretYhxy")
	private RelativeLayout setting_article_layout;

	@ViewInject(id=R.id.setting_secret_layout, click="secretYszc")
	private RelativeLayout setting_secret_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

        // Long-pressing the logo toasts the value from Content.getChannel. Returning false leaves
        // the event unconsumed, so ordinary click handling can still run after the long press.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toast(Content.getChannel(currActivity));
                return false;
            }
        });
	}

	public void secretYszc(View view)
	{
		// The target page receives its address only through the "url" extra, and the other
		// handlers follow the same pattern.
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL + "secret.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}

	public void secretMzsm(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL + "mzsm.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}

	public void secretYhxy(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL + "article.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}

	public void secretInfomation(View view)
	{
		Intent intent = new Intent();
		// This handler and secretThirdPlatform build their URL from BASE_URL, while the other page
		// handlers use SERVER_URL.
		intent.putExtra("url", Content.BASE_URL + "infomation.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}

	public void secretThirdPlatform(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("url", Content.BASE_URL + "thirdplatform.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}


	public void secretClub(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL + "/share/club_standard.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
}
