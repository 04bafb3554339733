// Stand-in for the Vlion ad SDK (not served): interstitial callbacks.
package cn.vlion.ad.inland.core.interstitial;

import cn.vlion.ad.inland.core.VlionAdListener;

public interface VlionInterstitialListener extends VlionAdListener {
	void onAdRenderSuccess();
}
