// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): template event listener of express ads.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.adsdk.ugeno.v.vl;

public class ox implements vl {
}
