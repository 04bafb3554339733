// Stand-in for the Umeng share and sign-in SDK (not served): a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
	public UMWeb(String url) {
	}
}
