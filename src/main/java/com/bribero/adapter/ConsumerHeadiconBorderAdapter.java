/*
 * Shows a list of head-icon borders: each row loads its image, highlights the border whose id
 * matches the id given at construction, and shows a lock and price when the border is not bought.
 * Row taps reach the BorderItemClick callback only when the logged-in consumer's VIP level is at
 * least the border's; lock taps go to buyClick. The adapter remembers the layout it last
 * highlighted, so a caller can remove that highlight through clear() before choosing another
 * border.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.ConsumerHeadiconBorder;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class ConsumerHeadiconBorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Layout of the last bound row whose border id matched currentBorderId; clear() resets its
	 * background and forgets it.
	 */
	private RelativeLayout currentLayout;
	
	private long currentBorderId;

	private List<ConsumerHeadiconBorder> list;

	private Activity context;

	/**
	 * The list is held by reference, so changes to it show only after the caller notifies the
	 * adapter. A null callback makes every tap do nothing.
	 */
	public ConsumerHeadiconBorderAdapter(Activity context,List list, long currentBorderId, BorderItemClick borderItemClick) {
		this.context = context;
		this.list = list;
		this.borderItemClick = borderItemClick;
		this.currentBorderId = currentBorderId;
	}

	@Override
	public int getItemCount() {				
		return list!=null?list.size():0;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		CustomViewHolder h = (CustomViewHolder)holder;
		final ConsumerHeadiconBorder border = list.get(position);
		
		ImageShowUtil.getInstance().show(context,h.item_consumer_headicon_image, border.getUrl());
		
		h.headicon_border_layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				//判断VIP等级
				if(LoginUtil.getLoginConsumer(context).getVip() >= border.getVip()){					
					if(borderItemClick!=null){
						borderItemClick.click(border);						
					}
				}
			}
		});
		
		// Both branches set a background because holders are recycled, so a row that showed the
		// selection must be reset when it is rebound to another border.
		if(border.getId() == currentBorderId){
			h.headicon_border_layout.setBackgroundResource(R.drawable.bg_consumer_headicon_border_item_selected);		
			this.currentLayout = h.headicon_border_layout;
		}else{
			h.headicon_border_layout.setBackgroundResource(R.drawable.bg_consumer_headicon_border_item);
		}
		
		// A buy value of 1 hides the lock and price. Any other value shows them and wires the lock
		// to buyClick.
		if(border.getBuy()==1){
			h.item_consumer_headicon_lock.setVisibility(View.GONE);
			h.headicon_border_price_layout.setVisibility(View.GONE);
		}else{
			h.item_consumer_headicon_lock.setVisibility(View.VISIBLE);
			h.headicon_border_price_layout.setVisibility(View.VISIBLE);
			h.item_consumer_headicon_lock.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(borderItemClick!=null){
						borderItemClick.buyClick(border);
					}
				}
			});
		}
		// Every row gets its price text from the same PriceUtil.getPrice(4) call, whatever border
		// is bound.
		h.headicon_border_price.setText(StringUtil.getValue(PriceUtil.getPrice(4)));		
	}
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumer_headicon_border, parent,false));
	}

	
	class CustomViewHolder extends RecyclerView.ViewHolder{
		ImageView item_consumer_headicon_image;
		ImageView item_consumer_headicon_lock;
		RelativeLayout headicon_border_layout;
		LinearLayout headicon_border_price_layout;
		TextView headicon_border_price;
		
		public CustomViewHolder(View view) {
			super(view);
			item_consumer_headicon_image = view.findViewById(R.id.item_consumer_headicon_image);
			item_consumer_headicon_lock = view.findViewById(R.id.item_consumer_headicon_lock);
			headicon_border_layout = view.findViewById(R.id.headicon_border_layout);
			headicon_border_price_layout = view.findViewById(R.id.headicon_border_price_layout);
			headicon_border_price = view.findViewById(R.id.headicon_border_price);
		}		
	}
	
	public interface BorderItemClick{
		void click(ConsumerHeadiconBorder border);
		void buyClick(ConsumerHeadiconBorder border);
	}
	
	
	private BorderItemClick borderItemClick;
	
	/**
	 * Call this before selecting another border so the old highlight goes away without a rebind.
	 * It leaves currentBorderId unchanged, so a later rebind of that row highlights it again.
	 */
	public void clear(){
		if(currentLayout!=null){
			currentLayout.setBackgroundResource(R.drawable.bg_consumer_headicon_border_item);
		}
		currentLayout = null;		
	}
	
}
