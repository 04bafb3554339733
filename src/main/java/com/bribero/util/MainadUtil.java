package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bribero.bean.Mainad;
import com.bribero.plugin.MyWebViewActivity;
import com.brilevia.activity.ClubMessageViewActivity;

/**
 * Opens what a banner ad points to: its font, else the club message aid, else its adurl (an .apk
 * is downloaded and installed, any other address opens in the web view).
 */
public class MainadUtil {

	private final Context context;

	private MainadUtil(Context context) {
		this.context = context;
	}

	public static MainadUtil getInstance(Context context) {
		return new MainadUtil(context);
	}

	public void jump(Mainad ad) {
		Activity activity = DialogUtil.scanForActivity(context);
		if (ad.getFont() != null) {
			FontUtil.toView(activity, ad.getFont(), null);
		} else if (ad.getAid() > 0) {
			Intent intent = new Intent(context, ClubMessageViewActivity.class);
			intent.putExtra("mid", ad.getAid());
			context.startActivity(intent);
		} else if (StringUtil.isNotEmpty(ad.getAdurl())) {
			if (ad.getAdurl().toLowerCase().endsWith(".apk")) {
				new DownFileUtils(context).downloadAd(ad, context);
			} else {
				Intent intent = new Intent(context, MyWebViewActivity.class);
				intent.putExtra("url", ad.getAdurl());
				context.startActivity(intent);
			}
		}
	}
}
