/*
 * Shows the user's flourish images as rows with three actions. Tapping the image opens a full view
 * of its URL on a white background. The "same" button starts FlourishCreateActivity for a result,
 * passing the Flourish. The remove button, hidden for demo value 2, asks for confirmation and then
 * deletes on the server. The list changes only when the server reports success, and the removal is
 * animated.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

import com.brilevia.activity.ClubCommonImageShowActivity;
import com.bribero.activity.FlourishCreateActivity;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.util.DialogUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFlourishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


	private List<Flourish> list;
	private Activity context;

	final static int TYPE_DATA = 0;
	final static int TYPE_AD = 1;

	public MyFlourishListAdapter(Activity context, List<Flourish> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		CustomViewHolder cHolder = (CustomViewHolder) holder;
		final Flourish flourish = list.get(position);

		// The row loads the icon field, while tapping it passes getUrl, so thumbnail and full
		// image can come from different fields.
		ImageShowUtil.getInstance().show(context, cHolder.item_flourish_image, flourish.getIcon());

		cHolder.item_flourish_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
				intent.putExtra("image", flourish.getUrl());
				// The color comes from cj.mobile.R and is resolved to an int here, so the
				// receiving Activity gets a color value rather than a resource id.
				intent.putExtra("bgColor", context.getResources().getColor(R.color.white));
				context.startActivity(intent);
			}
		});

		cHolder.item_flourish_same.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FlourishCreateActivity.class);
				intent.putExtra("flourish", flourish);
				// The request code 1 result is delivered to the hosting Activity's
				// onActivityResult, not to this adapter.
				context.startActivityForResult(intent, 1);
			}
		});

		// Only demo == 2 hides the remove button; any other value shows it. Both branches set
		// visibility because recycled holders keep the last row's state.
		if (flourish.getDemo() == 2) {
			cHolder.item_flourish_remove.setVisibility(View.GONE);
		} else {
			cHolder.item_flourish_remove.setVisibility(View.VISIBLE);
		}

		cHolder.item_flourish_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.alert(context, com.bribero.activity.R.string.title_system_alert,
						com.bribero.activity.R.string.remove_alert, com.bribero.activity.R.string.title_success,
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// delete re-finds the item by indexOf on success, so the position passed
						// here is not what it uses to remove the row.
						delete(flourish, position);
					}
				}, com.bribero.activity.R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(com.bribero.activity.R.layout.item_my_flourish_list, parent, false);
		return new CustomViewHolder(itemView);
	}

	/**
	 * The ids are resolved through com.bribero.activity.R, while the white color above comes from
	 * cj.mobile.R.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {

		ImageView item_flourish_image;
		Button item_flourish_same;
		ImageView item_flourish_remove;

		public CustomViewHolder(View convertView) {
			super(convertView);
			item_flourish_image = convertView.findViewById(com.bribero.activity.R.id.item_flourish_image);
			item_flourish_same = convertView.findViewById(com.bribero.activity.R.id.item_flourish_same);
			item_flourish_remove = convertView.findViewById(com.bribero.activity.R.id.item_flourish_remove);
		}
	}
	
	/**
	 * Posts the flourish id to URL_FLOURISH_DELETE. A failed request is ignored, leaving the row
	 * in place.
	 */
	private void delete(final Flourish flourish, final int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", StringUtil.getValue(flourish.getId()));
		MyHttpUtil.post(context, URLConfig.URL_FLOURISH_DELETE, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				
				// The captured position may be stale if other rows were removed meanwhile.
				int index = list.indexOf(flourish);
				// indexOf returns -1 once the item is gone, for example after a second confirmed
				// delete of the same row, and then nothing is removed.
				if (result.success && index >= 0) {
					list.remove(index);

					notifyItemRemoved(index);
					// The rows after the gap are rebound so their listeners capture new positions;
					// with 5 items, removing index 1 leaves size 4 and rebinds range (1, 3),
					// indices 1 to 3.
					notifyItemRangeChanged(index, list.size() - index);
				}
			}
			
			@Override
			public void fail(String message) {
			}
		});
	}
}
