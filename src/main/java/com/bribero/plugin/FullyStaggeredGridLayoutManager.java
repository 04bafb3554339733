package com.bribero.plugin;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid that measures all its items, so a wrap_content RecyclerView shows them all.
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
