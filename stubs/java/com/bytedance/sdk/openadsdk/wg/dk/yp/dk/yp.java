// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): draw ad info.
package com.bytedance.sdk.openadsdk.wg.dk.yp.dk;

public class yp {
}
