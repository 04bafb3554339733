// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): express renderer: setting the render listener renders a plain view.
package com.bytedance.sdk.openadsdk.core.ugeno.express;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.yp.pd;
import com.bytedance.sdk.component.adexpress.yp.wh;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.la;
import com.bytedance.sdk.openadsdk.core.vb.r;

public class kt {
	private final ViewGroup container;

	public kt(Context context, r ad, yp info, ViewGroup container) {
		this.container = container;
	}

	public void dk(com.bytedance.sdk.component.adexpress.yp.la clickListener) {
	}

	public void dk(la closeListener) {
	}

	public void dk(wh renderListener) {
		renderListener.dk(new FrameLayout(container.getContext()), new pd());
	}

	public int kt() {
		return 0;
	}

	public void g() {
	}
}
