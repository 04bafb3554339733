// Stand-in for the Meishu ad SDK (not served): a loaded feed ad; bound to a view, it is exposed once the view is attached.
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.meishu.sdk.core.ad.MsAd;

public class RecyclerAdData extends MsAd {
	public void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews, RecylcerAdInteractionListener listener) {
		for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClicked());
		container.post(listener::onAdExposure);
	}
}
