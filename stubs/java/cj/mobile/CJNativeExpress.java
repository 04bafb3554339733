// Stand-in for the CJ ad SDK (not served): an express ad that loads its view at once; the view is shown once attached.
package cj.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cj.mobile.listener.CJNativeExpressListener;

public class CJNativeExpress extends CJAd {
	public void loadAd(Activity activity, int width, int height, String id, CJNativeExpressListener listener) {
		post(() -> {
			View view = new FrameLayout(activity);
			view.post(() -> listener.onShow(view));
			listener.loadSuccess(view);
		});
	}
}
