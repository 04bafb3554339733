// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): render result callback.
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import java.util.Map;

public interface v {
	void dk(boolean success, Map<String, Object> info);

	void dk(int renderType);
}
