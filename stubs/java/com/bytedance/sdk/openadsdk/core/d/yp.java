// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): show tracker of an ad (nothing is tracked here).
package com.bytedance.sdk.openadsdk.core.d;

import com.bytedance.sdk.openadsdk.core.vb.r;

public class yp {
	public yp(r ad) {
	}

	public void dk(r ad) {
	}

	public void dk(com.bytedance.sdk.openadsdk.wg.dk.yp.dk.yp drawInfo) {
	}
}
