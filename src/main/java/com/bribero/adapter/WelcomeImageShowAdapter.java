/*
 * Shows ImageShow items as round thumbnails. Each thumbnail URL is the item's dir with "@!icon"
 * appended. Tapping one opens ImageShowViewActivity with the item's id as the "screenshotId"
 * extra. When model is 1, the host activity also finishes after starting it.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.imageshow.ImageShowViewActivity;
import com.bribero.bean.ImageShow;
import com.bribero.plugin.RoundImageView;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;

import java.util.List;

/**
 * 创意秀的Adapter
 */
public class WelcomeImageShowAdapter extends RecyclerView.Adapter<WelcomeImageShowAdapter.CustomViewHolder> {
	private Activity context;
	private List<ImageShow> list;
	/**
	 * A value of 1 closes the host activity after it navigates; any other value keeps the host
	 * open.
	 */
	private int model = 0;
	private int type = 0;

	public WelcomeImageShowAdapter(List list, Activity context, int model) {
		this.list = list;
		this.context = context;
		this.model = model;
	}

	public WelcomeImageShowAdapter(List list, Activity context, int model, int type) {
		this.list = list;
		this.context = context;
		this.model = model;
		this.type = type;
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
	public void onBindViewHolder(CustomViewHolder holder, int position) {
		ImageShow ss = list.get(position);
		// The suffix is joined directly onto the dir, so a dir of "a/b.jpg" is requested as
		// "a/b.jpg@!icon".
		ImageShowUtil.getInstance().show(context, holder.imageshow_item_image, StringUtil.getValue(ss.getDir()) + "@!icon");
		holder.imageshow_item_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The id is sent as a String, for example 42 becomes "42", not as a number extra.
				intent.putExtra("screenshotId", String.valueOf(ss.getId()));
				intent.setClass(context, ImageShowViewActivity.class);
				context.startActivity(intent);
				// finish is called after startActivity, so the new screen is launched before the
				// host closes.
				if (model == 1) {
					context.finish();
				}
			}
		});
	}

	@NonNull
	@Override
	public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new CustomViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageshow_welcome, parent, false)
		);
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		RoundImageView imageshow_item_image;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.imageshow_item_image = itemView.findViewById(R.id.imageshow_item_image);
		}
	}
}
