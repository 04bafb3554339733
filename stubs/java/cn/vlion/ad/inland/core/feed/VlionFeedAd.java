// Stand-in for the Vlion ad SDK (not served): a feed ad; its rendered view is exposed once attached.
package cn.vlion.ad.inland.core.feed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.vlion.ad.inland.core.VlionAd;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;

public class VlionFeedAd extends VlionAd<VlionFeedListener> {
	public VlionFeedAd(Activity activity, VlionSlotConfig config) {
		super(activity, config);
	}

	public void setVlionFeedListener(VlionFeedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void render() {
		View view = new FrameLayout(activity);
		view.post(listener::onAdExposure);
		listener.onAdRenderSuccess(view);
	}
}
