// Stand-in for the Pangle ad SDK (not served): a loaded express ad; rendered, it hands over its view, which is shown once attached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
	private final View view;
	private ExpressAdInteractionListener listener;
	private boolean destroyed;

	TTNativeExpressAd(Context context) {
		view = new FrameLayout(context);
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		this.listener = listener;
	}

	/**
	 * Always the browser type here, while the SDK reports the loaded ad's own type.
	 */
	public int getInteractionType() {
		return TTAdConstant.INTERACTION_TYPE_BROWSER;
	}

	public void render() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || listener == null) return;
			view.post(() -> listener.onAdShow(view, getInteractionType()));
			listener.onRenderSuccess(view, 0, 0);
		});
	}

	public void destroy() {
		destroyed = true;
	}

	public Mediation getMediationManager() {
		return new Mediation();
	}

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String message, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	public static class Mediation {
		public Mediation getShowEcpm() {
			return this;
		}

		/**
		 * Always the same value here, while the SDK gives the eCPM of the ad that was shown.
		 */
		public String getEcpm() {
			return "310";
		}
	}
}
