// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): render events of a renderer.
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.v_2;

public interface dk {
	void dk(View view, int type, v_2 track);

	void dk(ViewGroup container);
}
