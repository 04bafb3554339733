// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): template fetch callback.
package com.bytedance.sdk.openadsdk.core.ugeno;

public interface v_2 {
	void dk(String data);
}
