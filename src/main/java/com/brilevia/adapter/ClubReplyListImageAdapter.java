/*
 * Shows the thumbnails attached to a club reply. Each entry is "url--iconUrl--type": the thumbnail
 * loads from iconUrl with a corner radius of 20, and type 2 shows a long-image marker. A tap
 * rebuilds the list of full-size urls from every entry and opens the preview at the tapped
 * position for the given reply.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubReply;
import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 俱乐部图片列表
 * 
 */
public class ClubReplyListImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<String> list;

	private Activity context;
	
	private ClubReply reply;

	/**
	 * Full-size urls rebuilt from list on every tap and passed to the preview.
	 */
	private ArrayList<String> urlList;

	/**
	 * The stop argument is not stored, and reply stays null with this constructor.
	 */
	public ClubReplyListImageAdapter(List<String> list, boolean stop, Activity context) {
		this.list = list;
		this.context = context;
		this.urlList = new ArrayList<String>();
	}

	public ClubReplyListImageAdapter(List<String> list, Activity context,ClubReply reply) {
		this.list = list;
		this.context = context;
		this.urlList = new ArrayList<String>();
		this.reply=reply;
	}

	@Override
	public int getItemCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final CustomViewHolder viewHolder = (CustomViewHolder) holder;
		String str = list.get(position);
		Map<String, String> map = new HashMap<String, String>();
		if (str.contains("--")) {
			// Entries without "--", or with fewer than three parts, leave the map empty.
			String[] values = str.split("--");
			if (values != null && values.length > 2) {
				map.put("url", values[0]);
				map.put("iconUrl", values[1]);
				map.put("type", values[2]);
				// The full-size urls are collected into urlList on tap and handed to the preview
				// together with the tapped position.
			}
		}
		ImageShowUtil.getInstance().showRadius(context, viewHolder.item_main_image, StringUtil.getValue(map.get("iconUrl")), 20);
		// Type 2 makes the long-image label visible; every other value hides it so a recycled row
		// does not keep it.
		if (NumberUtil.getIntValue(map.get("type")) == 2) {
			viewHolder.item_main_long_image.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_main_long_image.setVisibility(View.GONE);
		}
		viewHolder.item_main_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rebuilding on each tap picks up any changes made to list since the row was
				// bound.
				buildUrlList();
				ImageShowUtil.showPreviewImage(context, urlList, position,reply);
			}
		});
	}

	private void buildUrlList() {
		// Clearing first keeps repeated taps from piling up duplicate urls.
		urlList.clear();
		if (list != null) {
			for (String item : list) {
				// Takes the first part, so an item without "--" contributes the whole string.
				urlList.add(item.split("--")[0]);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_image, parent, false));
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_main_long_image;
		ImageView item_main_image;
		RelativeLayout item_diary_layout;

		public CustomViewHolder(View view) {
			super(view);
			item_main_image = (ImageView) view.findViewById(R.id.item_main_image);
			item_diary_layout = (RelativeLayout) view.findViewById(R.id.item_diary_layout);
			item_main_long_image = (TextView) view.findViewById(R.id.item_main_long_image);
		}
	}
}
