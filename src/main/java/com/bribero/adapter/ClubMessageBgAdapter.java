/*
 * Shows the chat message backgrounds, each drawn by ImageUtil into its title layout. A positive
 * bgid hides the lock and price; any other bgid shows them. A tap opens ClubMessageBgBuyActivity
 * for a result, passing the background object. The constructor takes the context first and the
 * list second.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageBgBuyActivity;
import com.bribero.activity.R;
import com.bribero.bean.ClubMessageBg;
import com.bribero.util.ImageUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ClubMessageBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	
	private List<ClubMessageBg> list;
	private Activity context;

	public ClubMessageBgAdapter(Activity context, List<ClubMessageBg> list) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getItemCount() {
		if(list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// One view type per position; onCreateViewHolder ignores it and inflates the same layout
		// for every row.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final CustomViewHolder viewHolder = (CustomViewHolder)holder;
		final ClubMessageBg messageBg = list.get(position);
		ImageUtil.setMessageBg(context, messageBg.getUrl(), viewHolder.item_message_bg_title_layout);
		// Example: bgid 7 hides both the lock icon and the price row; bgid 0 or a negative value
		// shows them.
		if(messageBg.getBgid() > 0L) {
			viewHolder.item_message_bg_lock.setVisibility(View.GONE);
			viewHolder.item_message_price_layout.setVisibility(View.GONE);
		}else {
			viewHolder.item_message_bg_lock.setVisibility(View.VISIBLE);
			viewHolder.item_message_price_layout.setVisibility(View.VISIBLE);
		}
		// Every row shows the same price, taken from PriceUtil.getPrice(28) and boxed so
		// StringUtil.getValue can turn it into text.
		viewHolder.item_message_bg_price.setText(StringUtil.getValue(Integer.valueOf(PriceUtil.getPrice(28))));
		viewHolder.item_message_bg_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ClubMessageBgBuyActivity.class);
				intent.putExtra("messageBg",messageBg);
				// The result comes back to the hosting activity's onActivityResult with request
				// code 0, so that activity must handle code 0 to act on a purchase.
				context.startActivityForResult(intent,0);
				// Called right after starting the activity so the custom enter and exit animations
				// replace the default transition.
				context.overridePendingTransition(R.anim.to_imageshow_in, R.anim.to_imageshow_out);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_bg, parent, false);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;
	}
	
	class CustomViewHolder extends RecyclerView.ViewHolder{
		LinearLayout item_message_bg;
		LinearLayout item_message_bg_layout;
		LinearLayout item_message_price_layout;
		ImageView item_message_bg_lock;
		TextView item_message_bg_price;
		RelativeLayout item_message_bg_title_layout;

		public CustomViewHolder(View view) {
			super(view);
			item_message_bg 				= (LinearLayout) 	view.findViewById(R.id.item_message_bg);
			item_message_bg_layout 			= (LinearLayout) 	view.findViewById(R.id.item_message_bg_layout);
			item_message_price_layout 		= (LinearLayout) 	view.findViewById(R.id.item_message_price_layout);
			item_message_bg_lock 			= (ImageView) 		view.findViewById(R.id.item_message_bg_lock);
			item_message_bg_price 			= (TextView)		view.findViewById(R.id.item_message_bg_price);
			item_message_bg_title_layout	= (RelativeLayout)	view.findViewById(R.id.item_message_bg_title_layout);

		}
	}

}
