package com.bribero.plugin;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the layout pass when a list changed without a notify.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context) {
		super(context);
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
