package com.bribero.util;

import android.content.Context;
import android.widget.BaseAdapter;

/** Base of the app's ListView/GridView adapters. */
public abstract class MyAdapter extends BaseAdapter {

	protected Context context;

	public MyAdapter(Context context) {
		this.context = context;
	}
}
