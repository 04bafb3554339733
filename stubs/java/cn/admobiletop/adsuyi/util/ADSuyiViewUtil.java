// Stand-in for the ADSuyi ad SDK (not served): view helpers.
package cn.admobiletop.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
	public static void addAdViewToAdContainer(ViewGroup container, View adView) {
		addAdViewToAdContainer(container, adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static void addAdViewToAdContainer(ViewGroup container, View adView, ViewGroup.LayoutParams params) {
		if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
		container.removeAllViews();
		container.addView(adView, params);
	}
}
