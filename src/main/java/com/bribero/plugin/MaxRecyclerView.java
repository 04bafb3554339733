package com.bribero.plugin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that measures to its full content height, for use inside scrolling parents.
 */
public class MaxRecyclerView extends RecyclerView {

	public MaxRecyclerView(Context context) {
		super(context);
	}

	public MaxRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
