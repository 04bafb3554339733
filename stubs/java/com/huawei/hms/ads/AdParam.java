// Stand-in for Huawei ads (HMS, not served): an ad request.
package com.huawei.hms.ads;

public class AdParam {
	public static class Builder {
		public Builder addBiddingParamMap(String adId, BiddingParam param) {
			return this;
		}

		public AdParam build() {
			return new AdParam();
		}
	}
}
