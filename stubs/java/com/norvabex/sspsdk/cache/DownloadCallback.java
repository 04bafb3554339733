// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): files a finished preload download into ResourceCache.
package com.norvabex.sspsdk.cache;

import java.io.File;

import com.norvabex.sspsdk.core.download.Downloader;
import com.norvabex.sspsdk.util.Logger;

class DownloadCallback implements Downloader.Callback {
	private final long size;
	private final String url;
	private final String type;

	DownloadCallback(long size, String url, String type) {
		this.size = size;
		this.url = url;
		this.type = type;
	}

	@Override
	public void onSuccess(File file) {
		// A file of the wrong size is dropped.
		if (size > 0 && file.length() != size) {
			file.delete();
			return;
		}
		ResourceCache.getInstance().putFile(file, type);
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.error("ssp_cache", url, error);
	}
}
