// Stand-in for the PTG ad SDK (not served): base of a loaded ad: its price and bidding notices.
package com.ptg.adsdk.lib.interf;

import com.ptg.adsdk.lib.model.AdBidLossReason;

public class PtgAd {
	boolean destroyed;

	public AdvertData getAdvertData() {
		return new AdvertData();
	}

	public void notifyBidWin(long price, double secondPrice) {
	}

	public void notifyBidLoss(AdBidLossReason reason) {
	}

	public void destroy() {
		destroyed = true;
	}

	public static class AdvertData {
		public long getPrice() {
			return 100;
		}
	}
}
