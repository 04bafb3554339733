// Stand-in for the ADSuyi ad SDK (not served): reward video callbacks.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiRewardVodAdListener extends ADSuyiAdListener<ADSuyiRewardVodAdInfo> {
	void onVideoCache(ADSuyiRewardVodAdInfo info);

	void onVideoComplete(ADSuyiRewardVodAdInfo info);

	void onVideoError(ADSuyiRewardVodAdInfo info, ADSuyiError error);

	void onReward(ADSuyiRewardVodAdInfo info);
}
