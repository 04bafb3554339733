/*
 * Shows each ringtone category's icon and name. A tap passes the row's position to the
 * bellTypeClickEvent listener held on the EventUtil singleton. When no listener is set, taps do
 * nothing.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.BellResult;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class BellTypeItemAdapter extends RecyclerView.Adapter<BellTypeItemAdapter.CustomViewHolder> {

	private List<BellResult.TypeBean> list;
	private Activity context;
	
	/**
	 * The raw List parameter is assigned without a type check; every element must be a
	 * BellResult.TypeBean, or the cast in onBindViewHolder fails.
	 */
	public BellTypeItemAdapter(List list, Activity context) {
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
	public void onBindViewHolder(CustomViewHolder holder, final int position) {
		BellResult.TypeBean bean = list.get(position);
		ImageShowUtil.getInstance().showBellIcon(context, holder.item_bell_type_icon, bean.getImgUrl());
		holder.item_bell_type_title.setText(StringUtil.getValue(bean.getName()));
		holder.item_bell_type_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read from the singleton at tap time, so one registered after
				// binding is still used. The position is the one captured at the last bind.
				if(EventUtil.getInstance().bellTypeClickEvent != null) {
					EventUtil.getInstance().bellTypeClickEvent.click(position);
				}
			}
		});
	}

	public void createTypeList() {
		
	}
	
	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bell_type, parent, false);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;
	}
	
	class CustomViewHolder extends RecyclerView.ViewHolder {
		ImageView item_bell_type_icon;
		TextView item_bell_type_title;
		LinearLayout item_bell_type_layout;
		
		public CustomViewHolder(View view) {
			super(view);
			item_bell_type_icon 	= (ImageView) 	view.findViewById(R.id.item_bell_type_icon);
			item_bell_type_title	= (TextView) 	view.findViewById(R.id.item_bell_type_title);
			item_bell_type_layout	= (LinearLayout)view.findViewById(R.id.item_bell_type_layout);
		}
		
	}
	
}
