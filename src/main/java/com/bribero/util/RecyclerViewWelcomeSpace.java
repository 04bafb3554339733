package com.bribero.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Horizontal strips of the home page: space between items and at both ends, top above them (px). */
public class RecyclerViewWelcomeSpace extends RecyclerView.ItemDecoration {

	private final int space;
	private final int top;

	public RecyclerViewWelcomeSpace(int space, int top) {
		this.space = space;
		this.top = top;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = state.getItemCount();
		outRect.set(position == 0 ? space : space / 2, top, position == count - 1 ? space : space / 2, 0);
	}
}
