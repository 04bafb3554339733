// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): close event of a rendered view.
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

public interface la {
	void dk();
}
