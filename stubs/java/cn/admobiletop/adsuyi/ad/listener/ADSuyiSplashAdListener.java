// Stand-in for the ADSuyi ad SDK (not served): splash callbacks.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiSplashAdListener extends ADSuyiAdListener<ADSuyiAdInfo> {
	void onADTick(long millis);

	void onAdSkip(ADSuyiAdInfo info);

	void onReward(ADSuyiAdInfo info);
}
