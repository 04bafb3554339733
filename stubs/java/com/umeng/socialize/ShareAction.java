// Stand-in for the Umeng share and sign-in SDK (not served): the share panel. Opening it shares to the first platform
// offered and reports success, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
	private SHARE_MEDIA[] platforms = {};
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction withMedia(BaseMediaObject media) {
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void open() {
		if (callback == null || platforms.length == 0) return;
		SHARE_MEDIA platform = platforms[0];
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onStart(platform);
			callback.onResult(platform);
		});
	}
}
