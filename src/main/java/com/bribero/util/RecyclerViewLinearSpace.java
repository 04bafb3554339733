/*
 * Item decoration that spaces a linear list along its orientation, with no gap before the first
 * item and an equal edge on both sides across the list.
 */
package com.bribero.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Linear list spacing: space between items along the list, edge on both sides across it (px). */
public class RecyclerViewLinearSpace extends RecyclerView.ItemDecoration {

	private final int space;
	private final int edge;

	public RecyclerViewLinearSpace(int space, int edge) {
		this.space = space;
		this.edge = edge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only items after the first get the leading gap; position 0 and a view with no adapter
		// position (-1) get 0.
		int before = parent.getChildAdapterPosition(view) > 0 ? space : 0;
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		// A horizontal LinearLayoutManager puts the gap on the left; any other layout puts it on
		// top. With space 10 and edge 16, a vertical list gives item 0 (16,0,16,0) and item 3
		// (16,10,16,0).
		if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
			outRect.set(before, edge, 0, edge);
		} else {
			outRect.set(edge, before, edge, 0);
		}
	}
}
