// Stand-in for the ADSuyi ad SDK (not served): a loaded native ad.
package cn.admobiletop.adsuyi.ad.data;

public class ADSuyiNativeAdInfo extends ADSuyiAdInfo {
	public boolean isVideo() {
		return false;
	}
}
