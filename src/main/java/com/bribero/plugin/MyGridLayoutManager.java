package com.bribero.plugin;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives the layout pass when a list changed without a notify.
 */
public class MyGridLayoutManager extends GridLayoutManager {

	public MyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
