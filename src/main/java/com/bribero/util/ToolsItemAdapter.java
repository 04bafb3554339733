/*
 * ListView adapter that builds each row as a bare TextView showing a tool's name; a tap starts
 * DownFileUtils' download of that tool.
 */
package com.bribero.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bribero.bean.Tools;

import java.util.List;

/** One row per tool: its name; a tap downloads and installs it. */
public class ToolsItemAdapter extends MyAdapter {

	private final List<Tools> list;

	public ToolsItemAdapter(List<Tools> list, Context context) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView, and its size, padding and text
		// style are set again each time, so every row looks alike.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 50)));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(UIUtils.dp2px(context, 15), 0, UIUtils.dp2px(context, 15), 0);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		final Tools tool = list.get(position);
		view.setText(tool.getName());
		// The listener is replaced on every bind, so a recycled row downloads the tool now at its
		// position, not the one it showed before.
		view.setOnClickListener(v -> new DownFileUtils(context).downloadTools(tool, context));
		return view;
	}
}
