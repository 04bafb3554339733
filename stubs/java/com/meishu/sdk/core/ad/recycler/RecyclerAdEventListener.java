// Stand-in for the Meishu ad SDK (not served): feed ad load callbacks.
package com.meishu.sdk.core.ad.recycler;

import java.util.List;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface RecyclerAdEventListener {
	void onAdReady(List<RecyclerAdData> ads);

	void onAdError(AdErrorInfo error);
}
