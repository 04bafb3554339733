/*
 * Binds a list of VideoWallPaper items into RecyclerView cards, each with a title and a rounded
 * preview image loaded from the item's preview URL. Tapping the image opens
 * VideoWallPaperViewActivity with the whole item as an intent extra. One RequestOptions, built
 * once in the constructor, is shared by every image load. On each bind the title strip is revealed
 * after a short delay.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bribero.activity.R;
import com.bribero.activity.videowallpaper.VideoWallPaperViewActivity;
import com.bribero.bean.VideoWallPaper;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.util.List;

/**
 * 视频壁纸的Adapter
 */
public class VideoWallPaperItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity context;
	private List<VideoWallPaper> list;
	/**
	 * Shared by all binds: it requests a 300x300 image, caches every variant on disk, bypasses
	 * Glide's memory cache and rounds the corners.
	 */
	private RequestOptions options;

	public VideoWallPaperItemAdapter(Activity context, List<VideoWallPaper> list) {
		this.context = context;
		this.list = list;
		this.options = new RequestOptions();
		// Because the memory cache is skipped, each rebind of a scrolled-back item is served from
		// the disk cache or the network, never from memory.
		this.options
				.override(300, 300)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(true);
		// 圆角
		this.options.transform(new MultiTransformation<Bitmap>(new RoundedCorners(UIUtils.dp2px(context, 10))));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		CustomViewHolder viewHolder = (CustomViewHolder) holder;
		VideoWallPaper ss = list.get(position);
		// A null entry returns early, so the recycled holder keeps whatever title and image it
		// showed before.
		if (ss == null) {
			return;
		}

		viewHolder.videowallpaper_item_title.setText(StringUtil.getValue(ss.getNm()));
		// The tag under main_item_imageview records which preview URL this view is meant to show.
		viewHolder.videowallpaper_item_image
				.setTag(com.bribero.activity.R.id.main_item_imageview, ss.getPvurl());
		// The title layout becomes visible 100 ms later, through a message posted on the image
		// view's queue.
		viewHolder.videowallpaper_item_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewHolder.videowallpaper_item_title_layout.setVisibility(View.VISIBLE);
			}
		}, 100);

		// The tag was just set to the same URL, so a non-null preview URL always passes this check
		// and loads. A null URL gives a null tag, so the check stops at the first test and the
		// image is not loaded.
		if (viewHolder.videowallpaper_item_image.getTag(com.bribero.activity.R.id.main_item_imageview) != null &&
				ss.getPvurl().equals(viewHolder.videowallpaper_item_image.getTag(com.bribero.activity.R.id.main_item_imageview)
				)) {
			ImageShowUtil.getInstance().showByOptions(
					context,
					viewHolder.videowallpaper_item_image,
					ss.getPvurl(),
					options
			);
		}

		// The listener captures ss, so a click sends the item that was bound when this listener
		// was set.
		viewHolder.videowallpaper_item_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("videoWallPaper", ss);
				intent.setClass(context, VideoWallPaperViewActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new CustomViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(com.bribero.activity.R.layout.item_video_wallpaper, parent, false)
		);
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		ImageView videowallpaper_item_image;
		TextView videowallpaper_item_title;
		LinearLayout videowallpaper_item_title_layout;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.videowallpaper_item_image = itemView.findViewById(com.bribero.activity.R.id.videowallpaper_item_image);
			this.videowallpaper_item_title = itemView.findViewById(com.bribero.activity.R.id.videowallpaper_item_title);
			this.videowallpaper_item_title_layout = itemView.findViewById(com.bribero.activity.R.id.videowallpaper_item_title_layout);
		}
	}
}
