// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): global settings.
package com.bytedance.sdk.openadsdk.core;

public class j_2 {
	public static j_2 j() {
		return new j_2();
	}

	public boolean a() {
		return false;
	}
}
