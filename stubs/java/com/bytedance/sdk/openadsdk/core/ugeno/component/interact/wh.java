// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): show-state events of a renderer.
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

public interface wh {
	void yp();

	void v();

	void dk(boolean z);

	void kt();

	void dk();
}
