/*
 * A CoordinatorLayout behavior for a bottom bar that can be attached from XML; it declares two
 * animators and otherwise keeps the base Behavior's handling.
 */
package com.bribero.plugin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 底部条的 Behavior
 * 在CoordinatorLayout 中使用
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {
    private ObjectAnimator outAnimator, inAnimator;

    /**
     * This context-and-attributes constructor is the one CoordinatorLayout uses to create the
     * behavior when a layout names it.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
