package com.bribero.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Grid spacing: horizontal on the left and right, vertical above and below each item (px). */
public class RecyclerViewWelcomeFontSpace extends RecyclerView.ItemDecoration {

	private final int horizontal;
	private final int vertical;

	public RecyclerViewWelcomeFontSpace(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(horizontal, vertical, horizontal, vertical);
	}
}
