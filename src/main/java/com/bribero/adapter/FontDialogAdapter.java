/*
 * Fills a ListView-style font list for a dialog, one row per font with the font's name drawn in
 * that font's icon typeface.
 */
package com.bribero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;

import java.util.List;

public class FontDialogAdapter extends MyBaseAdapter<Font>{
	private Context context;
	private FileUtils fileUtils;

	public FontDialogAdapter(List<Font> list, Context context) {
		// list is inherited from MyBaseAdapter and is held by reference.
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its TextView cached in the tag only when no recycled view is
		// passed in; otherwise the cached holder is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the inflater applies no layout params from the root
			// of item_font_dialog.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_font_dialog, null);
			viewHolder.item_myfont_fontname = (TextView) convertView.findViewById(R.id.item_myfont_fontname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Font font = list.get(position);
		viewHolder.item_myfont_fontname.setText(font.getName());
		FontUtil.setIconTTF(font,viewHolder.item_myfont_fontname);
		return convertView;
	}

	private static class ViewHolder {
		TextView item_myfont_fontname;
	}

}
