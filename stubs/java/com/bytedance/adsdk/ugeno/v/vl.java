// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): event listener of a template.
package com.bytedance.adsdk.ugeno.v;

public interface vl {
}
