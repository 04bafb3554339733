// Stand-in for the Vlion ad SDK (not served): callbacks shared by its ads.
package cn.vlion.ad.inland.core;

import cn.vlion.ad.inland.core.config.VlionAdError;

public interface VlionAdListener {
	void onAdLoadSuccess(double ecpm);

	void onAdLoadFailure(VlionAdError error);

	void onAdRenderFailure(VlionAdError error);

	void onAdShowFailure(VlionAdError error);

	void onAdExposure();

	void onAdClick();

	void onAdClose();
}
