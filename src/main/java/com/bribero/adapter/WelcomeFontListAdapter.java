/*
 * Mixes Font entries and ad entries in one Object list. Font rows show the font's name and open it
 * through FontUtil.toView when clicked. Every other entry becomes a native ad slot filled by
 * AdInfoViewBiddingUtil.showAd. getItemViewType decides which layout onCreateViewHolder inflates,
 * and onBindViewHolder then branches on the holder's class.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.FontUtil;

import java.util.List;

public class WelcomeFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final int TYPE_DATA = 0;
	static final int TYPE_AD = 1;
	private List<Object> list;
	private Context context;
	private int height;
	private int adWidth;

	/**
	 * The context is later cast to Activity on bind and on click, so passing a non-Activity
	 * Context throws a ClassCastException.
	 */
	public WelcomeFontListAdapter(List<Object> list, Context context) {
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

	public void setAdWidth(int adWidth) {
		this.adWidth = adWidth;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = list.get(position);
		if (item instanceof Font) {
			return TYPE_DATA;
		}
		// A non-Font entry gets its position plus one as its view type. For example, an ad at
		// position 4 gets type 5. The value is never 0, so it always falls into the ad branch of
		// onCreateViewHolder. Each ad position also gets its own type, so RecyclerView does not
		// recycle one ad holder into a different ad slot.
		return position + 1;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Only view type 0 creates a CustomViewHolder, and type 0 is given only to Font entries,
		// so the cast to Font below holds.
		if (holder instanceof CustomViewHolder) {
			CustomViewHolder viewHolder = (CustomViewHolder) holder;
			Font font = (Font) list.get(position);
			// Both text views get the font name, and item_welcome_font is first handed to
			// FontUtil.setIconTTF together with the font.
			FontUtil.setIconTTF(font, viewHolder.item_welcome_font);
			viewHolder.item_welcome_font.setText(font.getName());
			viewHolder.item_welcome_font_name.setText(font.getName());
			viewHolder.item_welcome_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FontUtil.toView((Activity) context, font, viewHolder.item_welcome_layout);
				}
			});
		} else {
			AdViewHolder adViewHolder = (AdViewHolder) holder;
			// The whole list and the position are passed rather than the single entry, so the ad
			// helper reads the slot from the list itself.
			AdInfoViewBiddingUtil.showAd((Activity) context, list, position, adViewHolder.item_naitve_ad_layout, AdLocation.AD_ADMOB_XXL);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == TYPE_DATA) {
			return new CustomViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welcome_font, parent, false)
			);
		} else {
			return new AdViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent, false)
			);
		}
	}

	/**
	 * Holds only the container that the ad helper fills.
	 */
	class AdViewHolder extends RecyclerView.ViewHolder {
		ViewGroup item_naitve_ad_layout;

		public AdViewHolder(View itemView) {
			super(itemView);
			this.item_naitve_ad_layout = itemView.findViewById(R.id.item_naitve_ad_layout);
		}
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_welcome_font;
		TextView item_welcome_font_name;
		ImageView item_welcome_font_bg;
		LinearLayout item_welcome_layout;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.item_welcome_font = itemView.findViewById(R.id.item_welcome_font);
			this.item_welcome_font_name = itemView.findViewById(R.id.item_welcome_font_name);
			this.item_welcome_font_bg = itemView.findViewById(R.id.item_welcome_font_bg);
			this.item_welcome_layout = itemView.findViewById(R.id.item_welcome_layout);
		}
	}

}
