/*
 * Steadies RecyclerView layouts: staggered grids get their spans rechecked while scrolling, and
 * change animations are turned off.
 */
package com.bribero.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {

	/** Keeps staggered items from swapping columns and leaving gaps while scrolling. */
	public static void setStaggeredGridLayout(RecyclerView recyclerView, final StaggeredGridLayoutManager manager) {
		// With gap handling off, items are not moved between columns on their own; the scroll
		// listener below asks for span reassignment at each change of scroll state instead.
		manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		removeAmin(recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) {
				manager.invalidateSpanAssignments();
			}
		});
	}

	/** No flashing when an item is changed. */
	public static void removeAmin(RecyclerView recyclerView) {
		RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
		// Only a SimpleItemAnimator has this switch; any other animator, or none, is left as it
		// is.
		if (animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		}
	}
}
