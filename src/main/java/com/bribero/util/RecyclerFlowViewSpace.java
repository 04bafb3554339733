package com.bribero.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing for the staggered (flow) list: space left and right, bottom below each item (px). */
public class RecyclerFlowViewSpace extends RecyclerViewSpace {

	public RecyclerFlowViewSpace(int space, int bottom) {
		super(space, bottom);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(space / 2, bottom / 2, space / 2, bottom / 2);
	}
}
