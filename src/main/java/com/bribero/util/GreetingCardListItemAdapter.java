/*
 * List adapter that shows greeting cards as an image above a title. Each row view is built once
 * per position and kept in a map keyed by position. convertView is never reused, and later calls
 * for a position return the same view, so changing the list afterwards does not refresh rows
 * already built. Cards whose bgImage is "demo" show a bundled asset, and all others decode the
 * file at their preview path.
 */
package com.bribero.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.bean.GreetingCard;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreetingCardListItemAdapter extends BaseAdapter {

	private List<GreetingCard> list;
	private Activity context;
	private LayoutInflater layoutInflater;
	/**
	 * Rows already built, keyed by position; entries are added and never removed.
	 */
	private Map<Integer, View> map;
	private FileUtils utils;
	private BitmapFactory.Options options;

	public GreetingCardListItemAdapter(List<GreetingCard> list,
			Activity context) {
		super();
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		map = new HashMap<Integer, View>();
		utils = new FileUtils(context);
		options = new BitmapFactory.Options();
		options.inSampleSize = 4;
	}

	@Override
	public int getCount() {

		// A null list counts as empty.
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
		ImageView iconView;
		TextView titleView;
		GreetingCard greetingCard;
		BitmapFactory bitmapFactory;
		if (!map.containsKey(position)) {

			greetingCard = list.get(position);
			view = layoutInflater.inflate(
					R.layout.greetingcard_list_item, null);
			iconView = (ImageView) view
					.findViewById(R.id.greetingcard_list_item_icon);
			
			iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			if ("demo".equals(greetingCard.getBgImage())) {
				
				// try-with-resources closes the asset stream after decoding. A missing asset is
				// printed and leaves the image blank.
				try (InputStream in = context.getAssets().open("greet/greeting_demo.jpg")) {
					bitmapFactory = new BitmapFactory();
					iconView.setImageBitmap(
					bitmapFactory.decodeStream(in));
					
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				
			} else {
				
				try {
					// decodeFile returns null for a missing or unreadable file, which leaves the
					// image empty instead of throwing.
					iconView.setImageBitmap(BitmapFactory
							.decodeFile(greetingCard.getPreview()));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			titleView = (TextView) view
					.findViewById(R.id.greetingcard_list_item_title);
			titleView.setText(greetingCard.getTitle());
			map.put(position, view);
		} else {

			view = map.get(position);
		}
		
		return view;
	}
}
