// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): ad model.
package com.bytedance.sdk.openadsdk.core.vb;

public class r {
	public boolean dk(int x, int y) {
		return false;
	}

	public String v() {
		return "";
	}

	public String kt() {
		return "";
	}

	public String a() {
		return "";
	}
}
