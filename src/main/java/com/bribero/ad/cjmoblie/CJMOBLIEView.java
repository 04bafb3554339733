/*
 * A plain View subclass that adds no behaviour of its own. Its four constructors only pass their
 * arguments to View, so it can be created in code or inflated from XML, with or without a style
 * attribute or style resource.
 */
package com.bribero.ad.cjmoblie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CJMOBLIEView extends View {
    public CJMOBLIEView(Context context) {
        super(context);
    }

    public CJMOBLIEView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJMOBLIEView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CJMOBLIEView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
