// Stand-in for the ADSuyi ad SDK (not served): native ads, served as express ads.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

public class ADSuyiNativeAd extends ADSuyiAd<ADSuyiNativeAdListener> {
	public ADSuyiNativeAd(Activity activity) {
		super(activity);
	}

	public void loadAd(String posId, int count) {
		post(() -> {
			List<ADSuyiNativeAdInfo> list = new ArrayList<>();
			// Fills count express ads and ignores posId; the real SDK can fail.
			for (int i = 0; i < count; i++) list.add(new ADSuyiNativeExpressAdInfo(activity, listener));
			listener.onAdReceive(list);
		});
	}
}
