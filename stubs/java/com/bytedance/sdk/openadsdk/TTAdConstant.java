// Stand-in for the Pangle ad SDK (not served): constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
	int INTERACTION_TYPE_BROWSER = 2;
	int INTERACTION_TYPE_DOWNLOAD = 4;
}
