/*
 * Lists blocked users with avatar, nickname and a remove button. Tapping the avatar opens
 * ClubProfileActivity with the entry's tid as "cid". Removing needs confirmation in a dialog, then
 * sends the server request and drops the row locally at once, without waiting for the reply. The
 * reply only chooses which toast to show.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.R;
import com.bribero.bean.Blacklist;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	
	private List<Blacklist> list;
	private Activity context;
	
	public BlacklistAdapter(List<Blacklist> list, Activity context) {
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
		// Each position is its own view type, but onCreateViewHolder ignores viewType, so all rows
		// use the same layout.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final CustomViewHolder viewHolder = (CustomViewHolder)holder;
		final Blacklist blacklist = list.get(position);
		IconUtil.getInstance(context).setIcon(context, blacklist.getIcon(), viewHolder.blacklist_icon);
		viewHolder.blacklist_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClubProfileActivity.class);
				intent.putExtra("cid", blacklist.getTid());
				context.startActivity(intent);
			}
		});
		viewHolder.blacklist_nikename.setText(blacklist.getNikename());
		viewHolder.blacklist_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.alert(context,
						R.string.title_system_alert,
						R.string.blacklist_remove_alert,
						R.string.title_success,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								removeBlacklist(blacklist.getTid());
								// The row is removed locally right after the request is sent,
								// whatever the server later answers. notifyItemRangeChanged
								// rebinds the rows that moved up so their listeners capture fresh
								// positions. Example: removing index 2 of 5 leaves 4 items, and
								// rows 2 and 3 (count 4 - 2) are rebound.
								list.remove(position);
								notifyItemRemoved(position);
								notifyItemRangeChanged(position,list.size()-position);
							}
						},
						R.string.title_cancel,
						new View.OnClickListener() {
							// The cancel listener adds no action of its own.
							@Override
							public void onClick(View view) {
							}
						}
				);
			}
		});
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;
	}
	
	class CustomViewHolder extends RecyclerView.ViewHolder{
		ImageView blacklist_icon;				//头像
		TextView blacklist_nikename;			//昵称
		Button blacklist_remove;				//解除按钮
		
		public CustomViewHolder(View view) {
			super(view);
			blacklist_icon 			= (ImageView) 	view.findViewById(R.id.blacklist_icon);
			blacklist_nikename 		= (TextView) 	view.findViewById(R.id.blacklist_nikename);
			blacklist_remove 		= (Button)		view.findViewById(R.id.blacklist_remove);
		}
	}
	
	/**
	 * 解除拉黑
	 */
	private void removeBlacklist(long tid) {
		// Sends the logged-in user's cid and the target tid as strings. Success or failure is
		// judged from the result's success field, and a transport failure is only logged, with no
		// toast.
		Map<String,String> params = new HashMap<String, String>();
		params.put("cid", LoginUtil.getCidForString(context));
		params.put("tid", StringUtil.getValue(tid));
		MyHttpUtil.post(context, URLConfig.URL_BLACKLIST_REMOVE, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				if(JSONUtil.getResult(json).success) {
					AlertUtil.toast(context, R.string.successfully);
				}else {
					AlertUtil.toast(context, R.string.failed);
				}
			}

			@Override
			public void fail(String error) {
				LogUtil.w(error);
			}
		});
	}
}
