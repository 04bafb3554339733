// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): click events of a rendered view.
package com.bytedance.sdk.component.adexpress.yp;

import android.view.View;

import com.bytedance.sdk.component.adexpress.v_2;

public interface la {
	void dk(View view, int type, v_2 track);

	void dk(View view, int type, v_2 track, int event);
}
