// Stand-in for the ADSuyi ad SDK (not served): a native express ad; rendered, it is exposed.
package cn.admobiletop.adsuyi.ad.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

public class ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {
	private final View view;
	private final ADSuyiNativeAdListener listener;

	public ADSuyiNativeExpressAdInfo(Context context, ADSuyiNativeAdListener listener) {
		this.view = new FrameLayout(context);
		this.listener = listener;
	}

	public View getNativeExpressAdView(ViewGroup container) {
		return view;
	}

	public void render(ViewGroup container) {
		post(() -> {
			listener.onRenderSuccess(this);
			listener.onAdExpose(this);
		});
	}
}
