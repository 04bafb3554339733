// Stand-in for the Umeng share and sign-in SDK (not served): a shared video.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
	public UMVideo(String url) {
	}
}
