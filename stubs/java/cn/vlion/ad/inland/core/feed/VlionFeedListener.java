// Stand-in for the Vlion ad SDK (not served): feed ad callbacks.
package cn.vlion.ad.inland.core.feed;

import android.view.View;

import cn.vlion.ad.inland.core.VlionAdListener;

public interface VlionFeedListener extends VlionAdListener {
	void onAdRenderSuccess(View view);
}
