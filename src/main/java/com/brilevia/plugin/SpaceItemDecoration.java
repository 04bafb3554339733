package com.brilevia.plugin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same left, top, right and bottom space around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int left, top, right, bottom;

	public SpaceItemDecoration(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Space after each item: right for a horizontal row, bottom below.
	 */
	public SpaceItemDecoration(int right, int bottom) {
		this(0, 0, right, bottom);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(left, top, right, bottom);
	}
}
