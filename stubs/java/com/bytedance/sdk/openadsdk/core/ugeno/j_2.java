// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): template store: nothing cached, a fetch gives an empty template.
package com.bytedance.sdk.openadsdk.core.ugeno;

import android.view.ViewGroup;

import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.core.vb.r;

public class j_2 {
	public static JSONObject yp(String name, String version) {
		return null;
	}

	public static void dk(String name, String version, v_2 callback) {
		callback.dk("{}");
	}

	public static String dk(r ad, ViewGroup container, boolean cache) {
		return ad.a();
	}
}
