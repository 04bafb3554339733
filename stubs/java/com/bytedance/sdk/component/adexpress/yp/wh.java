// Stand-in for a neighbour of the partial Pangle SDK copy (core/ugeno/component/interact/a.java): render result listener.
package com.bytedance.sdk.component.adexpress.yp;

import android.view.View;

public interface wh {
	void dk(View view, pd info);

	void dk(int code, String message);
}
