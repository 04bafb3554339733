// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): base of its renderers.
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.vb.r;

public abstract class yp {
	protected final r dk;
	protected final dk yp_3;
	protected final v v;
	// Set when the render waits for the container to get a size; a_5 is that render.
	protected boolean kt;
	protected Runnable a_5;

	public yp(r ad, dk config, v callback) {
		dk = ad;
		yp_3 = config;
		v = callback;
	}

	public abstract boolean dk(int x, int y);

	public abstract void yp(ViewGroup container, View webView, boolean hasAdTips);

	public abstract wh yp();

	protected abstract int dk();

	// Puts the rendered view into the container.
	protected void dk(ViewGroup container, View webView, View view, boolean hasAdTips, boolean dynamicFirstFrame, int renderTime, com.bytedance.sdk.openadsdk.core.d.yp tracker) {
		if (view.getParent() == null) container.addView(view);
	}
}
