/*
 * GridView adapter that shows each ViewIcon as a 40 dp image above its name, drawn in the typeface
 * and text size given at construction, so the grid previews a font. Rows are built in code once
 * and rebound on reuse.
 */
package com.bribero.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.bean.ViewIcon;

import java.util.List;

/** Sample app icons with their names drawn in the previewed typeface at textSize sp. */
public class ViewIconItemAdapter extends MyAdapter {

	private final List<ViewIcon> list;
	private final Typeface typeface;
	private final int textSize;

	public ViewIconItemAdapter(List<ViewIcon> list, Context context, Typeface typeface, int textSize) {
		super(context);
		this.list = list;
		this.typeface = typeface;
		this.textSize = textSize;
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
		// A reused view is taken as one of this adapter's rows; a new row is made only when none
		// is offered.
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setPadding(0, UIUtils.dp2px(context, 5), 0, UIUtils.dp2px(context, 5));
			int size = UIUtils.dp2px(context, 40);
			// Children are added in a fixed order, image at 0 and name at 1, which the binding
			// below reads by index.
			item.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			item.addView(name);
		}
		ViewIcon icon = list.get(position);
		((ImageView) item.getChildAt(0)).setImageResource(icon.getIcon());
		TextView name = (TextView) item.getChildAt(1);
		name.setText(icon.getName());
		// Typeface and size are set on every bind, not only on creation, so each row shows the
		// current preview.
		name.setTypeface(typeface);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return item;
	}
}
