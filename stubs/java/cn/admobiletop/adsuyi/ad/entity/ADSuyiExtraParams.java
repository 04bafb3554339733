// Stand-in for the ADSuyi ad SDK (not served): load options (ignored).
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiExtraParams {
	public static class Builder {
		public Builder adSize(ADSuyiAdSize size) {
			return this;
		}

		public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
			return this;
		}

		public Builder setVideoWithMute(boolean mute) {
			return this;
		}

		public ADSuyiExtraParams build() {
			return new ADSuyiExtraParams();
		}
	}
}
