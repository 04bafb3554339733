// Stand-in for the Meishu ad SDK (not served): feed ad interaction callbacks.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.loader.InteractionListener;

public interface RecylcerAdInteractionListener extends InteractionListener {
	void onAdRenderFailed();
}
