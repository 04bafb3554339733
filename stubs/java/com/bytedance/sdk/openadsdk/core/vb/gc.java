// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): ad model helpers.
package com.bytedance.sdk.openadsdk.core.vb;

public class gc {
	public static boolean dk() {
		return true;
	}

	public static boolean dk(r ad) {
		return ad != null;
	}

	public static r md(r ad) {
		return ad;
	}
}
