// Stand-in for the ADSuyi ad SDK (not served): callbacks shared by its ads.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiAdListener<T> {
	void onAdReceive(T info);

	void onAdExpose(T info);

	void onAdClick(T info);

	void onAdClose(T info);

	void onAdFailed(ADSuyiError error);
}
