// Stand-in for the Umeng share and sign-in SDK (not served): share options (ignored).
package com.umeng.socialize;

public class UMShareConfig {
	public void isNeedAuthOnGetUserInfo(boolean need) {
	}
}
