// Stand-in for the ADSuyi ad SDK (not served): banner callbacks.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiBannerAdListener extends ADSuyiAdListener<ADSuyiAdInfo> {
}
