// Stand-in for the ADSuyi ad SDK (not served): a banner that fills its container and is exposed at once.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

public class ADSuyiBannerAd extends ADSuyiAd<ADSuyiBannerAdListener> {
	private final ViewGroup container;

	public ADSuyiBannerAd(Activity activity, ViewGroup container) {
		super(activity);
		this.container = container;
	}

	public void loadAd(String posId) {
		ADSuyiAdInfo info = new ADSuyiAdInfo();
		post(() -> {
			listener.onAdReceive(info);
			ADSuyiViewUtil.addAdViewToAdContainer(container, new FrameLayout(activity));
			listener.onAdExpose(info);
		});
	}
}
