// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): render info.
package com.bytedance.sdk.component.adexpress.yp;

public class pd {
}
