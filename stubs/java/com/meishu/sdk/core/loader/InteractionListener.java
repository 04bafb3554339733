// Stand-in for the Meishu ad SDK (not served): ad interaction callbacks.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
	void onAdExposure();

	void onAdClicked();

	void onAdClosed();
}
