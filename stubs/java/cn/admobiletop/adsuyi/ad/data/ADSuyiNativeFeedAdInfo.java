// Stand-in for the ADSuyi ad SDK (not served): a self-rendered native ad (this stand-in serves express ads only).
package cn.admobiletop.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

public abstract class ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {
	public abstract boolean hasMediaView();

	public abstract ViewGroup getMediaView(ViewGroup container);

	public abstract String getIconUrl();

	public abstract String getImageUrl();

	public abstract int getPlatformIcon();

	public abstract String getTitle();

	public abstract String getDesc();

	public abstract String getCtaText();

	public abstract void registerCloseView(View closeView);

	public abstract void registerViewForInteraction(ViewGroup adView, View... clickViews);
}
