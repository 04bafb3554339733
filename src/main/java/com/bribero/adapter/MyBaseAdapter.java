package com.bribero.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list that the subclass sets; the subclass only builds the rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> list;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
