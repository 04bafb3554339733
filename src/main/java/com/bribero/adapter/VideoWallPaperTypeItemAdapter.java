/*
 * Lists video wallpaper types, each as an icon and a name. Tapping a row opens
 * VideoWallPaperTypeActivity and passes only the row's position as the "index" extra, not the type
 * object. A null list shows nothing.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.videowallpaper.VideoWallPaperTypeActivity;
import com.bribero.bean.VideoWallPaperType;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;

import java.util.List;

/**
 * 视频壁纸的Adapter
 */
public class VideoWallPaperTypeItemAdapter extends RecyclerView.Adapter<VideoWallPaperTypeItemAdapter.CustomViewHolder> {
	private List<VideoWallPaperType> list;
	private Activity context;
	/**
	 * The list arrives as a raw List and is assigned unchecked, so any element that is not a
	 * VideoWallPaperType fails with a ClassCastException only in onBindViewHolder. Note the
	 * argument order: list first, then context.
	 */
	public VideoWallPaperTypeItemAdapter(List list, Activity context) {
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
	public void onBindViewHolder(CustomViewHolder holder, int position) {
		// There is no null check, so a null element throws when getSimg is called.
		VideoWallPaperType videoWallPaperType = list.get(position);
		ImageShowUtil.getInstance().show(context, holder.item_video_wallpaper_type_icon, videoWallPaperType.getSimg());
		holder.item_video_wallpaper_type_title.setText(StringUtil.getValue(videoWallPaperType.getName()));
		holder.item_video_wallpaper_type_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoWallPaperTypeActivity.class);
				// The position is captured at bind time. If rows are inserted or removed without
				// rebinding, a click sends the old index.
				intent.putExtra("index", position);
				context.startActivity(intent);
			}
		});
	}

	@NonNull
	@Override
	public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_wallpaper_type, parent, false);
		return new CustomViewHolder(inflate);
	}

	public void createTypeList() {
	}

	/**
	 * Holds the icon, title and clickable layout of one type row.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {
		ImageView item_video_wallpaper_type_icon;
		TextView item_video_wallpaper_type_title;
		LinearLayout item_video_wallpaper_type_layout;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.item_video_wallpaper_type_icon = itemView.findViewById(R.id.item_video_wallpaper_type_icon);
			this.item_video_wallpaper_type_title = itemView.findViewById(R.id.item_video_wallpaper_type_title);
			this.item_video_wallpaper_type_layout = itemView.findViewById(R.id.item_video_wallpaper_type_layout);
		}

	}
}
