/*
 * List adapter for choosing a greeting font. Each row shows the font name, drawn in the font's own
 * cached icon typeface when SDPATH/bribero/catchttf/<path>_icon.lnt exists. Rows are built once
 * per position and cached in a map, so an icon file that arrives later is not applied to a row
 * already built.
 */
package com.bribero.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.bean.Font;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreetingFontListItemAdapter extends BaseAdapter {

	private List<Font> list;
	private Activity context;
	private LayoutInflater layoutInflater;
	/**
	 * Rows already built, keyed by position; getView never uses convertView.
	 */
	private Map<Integer, View> map;
	private FileUtils utils;

	public GreetingFontListItemAdapter(List<Font> list, Activity context) {
		super();
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		map = new HashMap<Integer, View>();
		utils = new FileUtils(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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

		View view;
		TextView fontName;
		LinearLayout fontLayout;
		StringBuffer stringBuffer;
		Font font;
		if (!map.containsKey(position)) {
			
			font = list.get(position);
			view = layoutInflater.inflate(R.layout.greetingfontlist_item, null);
			fontLayout = (LinearLayout) view
					.findViewById(R.id.greetingfontlist_layout);
			// The minimum height is 110 scaled by WindowUtil for the screen.
			fontLayout.setMinimumHeight(WindowUtil.getHeightScaleValue(context,
					110));
			fontName = (TextView) view
					.findViewById(R.id.greetingfontlist_fontname);
			fontName.setText(font.getName());
			stringBuffer = new StringBuffer();
			stringBuffer.append(FileUtils.SDPATH);
			stringBuffer.append("bribero/catchttf/");
			stringBuffer.append(font.getPath());
			stringBuffer.append("_icon.lnt");
			// The path already includes SDPATH, hence the NoSdpath check. Without the file, the
			// row keeps the default typeface.
			if (utils.isFileExitsNoSdpath(stringBuffer.toString())) {
				fontName.setTypeface(Typeface.createFromFile(stringBuffer
						.toString()));
			}
			map.put(position, view);
		} else {

			view = map.get(position);
		}
		
		return view;
	}
}
