// Stand-in for the Vlion ad SDK (not served): base of its ads. A load reports its eCPM; the ad renders once told it won the bid.
package cn.vlion.ad.inland.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public abstract class VlionAd<L extends VlionAdListener> {
	protected final Activity activity;
	protected L listener;
	private boolean destroyed;

	protected VlionAd(Activity activity, VlionSlotConfig config) {
		this.activity = activity;
	}

	public void loadAd() {
		post(() -> listener.onAdLoadSuccess(100));
	}

	public void notifyWinPrice(double price, VlionBidderSource source) {
		post(this::render);
	}

	public void notifyWinPriceFailure(double price, VlionBidderSource source, VlionLossReason reason) {
	}

	public void destroy() {
		destroyed = true;
	}

	protected abstract void render();

	protected void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed && listener != null) r.run();
		});
	}
}
