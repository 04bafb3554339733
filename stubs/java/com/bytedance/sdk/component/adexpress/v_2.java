// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): track model of an event.
package com.bytedance.sdk.component.adexpress;

public class v_2 {
}
