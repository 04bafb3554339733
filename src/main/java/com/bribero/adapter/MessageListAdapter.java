/*
 * Shows Message beans as RecyclerView rows, each with title, content, a formatted creation time, a
 * pin icon and a type badge. onCreateViewHolder inflates each row once. onBindViewHolder fills it
 * for a position and attaches a click listener that opens MessageInfoActivity with the Message as
 * the "message" extra. The list is held by reference, so it shares state with whoever passed it
 * in, and getItemCount treats a null list as empty.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.MessageInfoActivity;
import com.bribero.activity.R;
import com.bribero.bean.Message;
import com.bribero.util.DateUtil;

import java.util.List;

public class MessageListAdapter extends  RecyclerView.Adapter<MessageListAdapter.CustomViewHolder>{


	private List<Message> list;
	private Activity context;

	/**
	 * Caches each row's child views once per inflated row, so binding a recycled row does not
	 * repeat findViewById.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder{
		TextView message_item_title;
		TextView message_item_content;
		TextView message_item_date;
		ImageView message_item_top;

		TextView message_item_type;
		LinearLayout message_item_layout;

		public CustomViewHolder(View convertView){
			super(convertView);
			message_item_title = convertView.findViewById(R.id.message_item_title);
			message_item_content = convertView.findViewById(R.id.message_item_content);
			message_item_date = convertView.findViewById(R.id.message_item_date);
			message_item_type = convertView.findViewById(R.id.message_item_type);
			message_item_top = convertView.findViewById(R.id.message_item_top);

			message_item_layout = convertView.findViewById(R.id.message_item_layout);

		}

	}

	/**
	 * The list is kept by reference, so later changes by the caller show only after a notify call
	 * on this adapter.
	 */
	public MessageListAdapter(Activity context, List<Message> list){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows, which lets the RecyclerView draw nothing instead of
		// onBindViewHolder being asked for positions it cannot serve.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(CustomViewHolder holder, int position) {
		// Declared final so the anonymous click listener below can capture the Message bound at
		// this moment.
		final Message message = list.get(position);
		holder.message_item_title.setText(message.getTitle());
		holder.message_item_content.setText(message.getContent());
		holder.message_item_date.setText(DateUtil.getStrYMD_HM(message.getCreateDate()));

		// The pin icon shows only when isTop is exactly 1; 0, 2 or any other value hides it.
		// Holders are recycled, so both branches must set visibility or a reused row would keep
		// the previous row's icon state.
		if (message.getIsTop() == 1){
			holder.message_item_top.setVisibility(View.VISIBLE);
		} else{
			holder.message_item_top.setVisibility(View.GONE);
		}

		// Any type other than TYPE_SYSTEM falls to the personal-notice label with the orange
		// background.
		if (Message.TYPE_SYSTEM == message.getType()) {
			holder.message_item_type.setText("系统通知");
			holder.message_item_type.setBackgroundResource(R.drawable.view_button_blue_bg);
		} else {
			holder.message_item_type.setText("个人通知");
			holder.message_item_type.setBackgroundResource(R.drawable.view_button_orange_bg);
		}

		// The listener is replaced on every bind, so a recycled row always opens the message it
		// now shows.
		holder.message_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// putExtra has no plain Object overload, so Message must be Serializable or
				// Parcelable for this call to compile.
				intent.putExtra("message", message);
				intent.setClass(context, MessageInfoActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches the row itself; the parent only
		// supplies the layout params.
		View itemView = inflater.inflate(R.layout.item_message_list, parent, false);
		return new CustomViewHolder(itemView);
	}

}
