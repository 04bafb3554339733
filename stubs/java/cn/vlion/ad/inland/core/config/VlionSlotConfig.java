// Stand-in for the Vlion ad SDK (not served): an ad request.
package cn.vlion.ad.inland.core.config;

public class VlionSlotConfig {
	public static class Builder {
		public Builder setSlotID(String slotId) {
			return this;
		}

		public Builder setSize(float width, float height) {
			return this;
		}

		public Builder setTolerateTime(int seconds) {
			return this;
		}

		public Builder setImageScale(int scale) {
			return this;
		}

		public VlionSlotConfig build() {
			return new VlionSlotConfig();
		}
	}
}
