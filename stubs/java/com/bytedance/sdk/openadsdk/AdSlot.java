// Stand-in for the Pangle ad SDK (not served): an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	final int count;

	AdSlot(int count) {
		this.count = count;
	}

	public static class Builder {
		private int count = 1;

		/**
		 * The code id and both accepted sizes are ignored here, while the SDK's builder keeps them
		 * for the request.
		 */
		public Builder setCodeId(String codeId) {
			return this;
		}

		public Builder setAdCount(int count) {
			this.count = count;
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			return this;
		}

		public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
			return this;
		}

		public AdSlot build() {
			return new AdSlot(count);
		}
	}
}
