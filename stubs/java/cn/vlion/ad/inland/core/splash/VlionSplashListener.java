// Stand-in for the Vlion ad SDK (not served): splash callbacks.
package cn.vlion.ad.inland.core.splash;

import cn.vlion.ad.inland.core.VlionAdListener;

public interface VlionSplashListener extends VlionAdListener {
	void onAdRenderSuccess();

	void onAdSkip();
}
