// Stand-in for the Vlion ad SDK (not served): reward video callbacks.
package cn.vlion.ad.inland.core.reward;

import cn.vlion.ad.inland.core.VlionAdListener;
import cn.vlion.ad.inland.core.config.VlionAdError;

public interface VlionRewardVideoListener extends VlionAdListener {
	void onAdRenderSuccess();

	void onVideoStart();

	void onVideoCompleted();

	void onAdVideoSkip();

	void onAdReward();

	void onAdPlayFailure(VlionAdError error);
}
