/*
 * Reserves a band of size pixels beside each child in getItemOffsets and paints that band in
 * onDraw, so both methods must use the same side. Any orientation other than
 * LinearLayoutManager.HORIZONTAL takes the vertical branch.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid divider of the given size and colour. HORIZONTAL draws lines under each item,
 * VERTICAL draws them to the right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();
	private final int orientation;
	private final int size;

	public RecycleViewDivider(Context context, int orientation, int size, int color) {
		this.orientation = orientation;
		this.size = size;
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			// Leaves space below each item: with size 4, every child gets a 4-pixel gap under it.
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.HORIZONTAL) {
				// Fills exactly the gap that getItemOffsets reserved, spanning the child's width
				// just below its bottom edge.
				c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
			} else {
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
			}
		}
	}
}
