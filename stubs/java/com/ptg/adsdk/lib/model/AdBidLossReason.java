// Stand-in for the PTG ad SDK (not served): why a bid was lost.
package com.ptg.adsdk.lib.model;

public class AdBidLossReason {
	public void setLossCode(String code) {
	}

	public void setWinAdnId(String adnId) {
	}

	public void setWinPrice(double price) {
	}
}
