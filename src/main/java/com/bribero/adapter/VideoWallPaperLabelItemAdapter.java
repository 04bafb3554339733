/*
 * Shows label strings one per row; tapping a row opens VideoWallPaperLableActivity with that
 * string as the "label" extra.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.videowallpaper.VideoWallPaperLableActivity;

import java.util.List;

/**
 * 视频壁纸的Adapter
 */
public class VideoWallPaperLabelItemAdapter extends RecyclerView.Adapter<VideoWallPaperLabelItemAdapter.CustomViewHolder> {
	/**
	 * May be null, which getItemCount treats as zero rows.
	 */
	private List<String> list;
	private Activity context;

	public VideoWallPaperLabelItemAdapter(Activity context, List<String> list) {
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
	public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
		// The string is captured by the listener below, so a click sends the label that was bound
		// at this position when the listener was set.
		String str = list.get(position);
		holder.item_video_wallpaper_label.setText(str);
		holder.item_video_wallpaper_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Intent is built from the Activity passed to the constructor, not from the
				// parent view's context.
				Intent intent = new Intent(context, VideoWallPaperLableActivity.class);
				intent.putExtra("label", str);
				context.startActivity(intent);
			}
		});
	}

	@NonNull
	@Override
	public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_wallpaper_label, parent, false);
		return new CustomViewHolder(inflate);
	}

	public void createTypeList() {
	}

	/**
	 * Caches the label text view and the clickable row layout found in item_video_wallpaper_label.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_video_wallpaper_label;
		LinearLayout item_video_wallpaper_layout;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.item_video_wallpaper_label = itemView.findViewById(R.id.item_video_wallpaper_label);
			this.item_video_wallpaper_layout = itemView.findViewById(R.id.item_video_wallpaper_layout);
		}

	}
}
