package com.bribero.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Grid spacing: half of space on each side of an item, and bottom below every item (px). */
public class RecyclerViewSpace extends RecyclerView.ItemDecoration {

	protected final int space;
	protected final int bottom;

	public RecyclerViewSpace(int space, int bottom) {
		this.space = space;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(space / 2, 0, space / 2, bottom);
	}
}
