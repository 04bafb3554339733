// Stand-in for the Umeng share and sign-in SDK (not served): shared content.
package com.umeng.socialize.media;

public class BaseMediaObject {
	public void setTitle(String title) {
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}
}
