// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): express render info and its builder (values unused here).
package com.bytedance.sdk.openadsdk.core.ugeno.express;

import org.json.JSONObject;

import com.bytedance.adsdk.ugeno.v.vl;

public class yp {
	public static class dk {
		public void a(String meta) {
		}

		public void dk(JSONObject template) {
		}

		public void dk(vl listener) {
		}

		public void dk(float width) {
		}

		public void yp(float height) {
		}

		public void dk(boolean debug) {
		}

		public void j(String id) {
		}

		public yp yp() {
			return new yp();
		}
	}
}
