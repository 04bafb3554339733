/*
 * Backs a ListView of feedback messages, using a client layout for type 1 entries and an admin
 * layout for all others. Client rows show the logged-in consumer's icon, or a default drawable
 * when that icon is empty, and drop the part of the message from its last " - " onward. Each
 * getView call inflates a new view and fills in the message and the formatted time.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.bean.Feedback;
import com.bribero.util.DateUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

	private List<Feedback> list;
	
	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private SharedPreferences sp;
	
	public FeedbackAdapter(List<Feedback> list,Context context) {
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("bribero", Context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Feedback feedback = list.get(position);
		View view = null;

		if (feedback.getType() == 1) {
			view = layoutInflater.inflate(R.layout.feedback_client_item, null);
			ImageView fbIcon = (ImageView) view.findViewById(R.id.feedback_item_icon);
			if(StringUtil.isNotEmpty(LoginUtil.getLoginConsumer(context).getIcon())){
				ImageShowUtil.getInstance().show((Activity) context, fbIcon, LoginUtil.getLoginConsumer(context).getIcon());
			}else{
				fbIcon.setImageResource(R.drawable.ic_client);
			}
		} else {
			view = layoutInflater.inflate(R.layout.feedback_admin_item, null);
		}
		TextView message = view.findViewById(R.id.feedback_item_message);
		String fbMessage = feedback.getContent();
		if (feedback.getType() == 1) {
			// Only a " - " after index 0 counts, and the last one is used. So "ok - a - b" becomes
			// "ok - a", while " - x" stays whole.
			if (feedback.getContent().lastIndexOf(" - ") > 0) {
				fbMessage = feedback.getContent().substring(0,feedback.getContent().lastIndexOf(" - "));
			}
		}
		message.setText(fbMessage);
		
		TextView fbTime = view.findViewById(R.id.feedback_item_fbtime);
		// A null feedback time shows an empty string instead of being formatted.
		fbTime.setText(feedback.getFbTime()!=null?DateUtil.getStrYMD_HM(feedback.getFbTime()):"");
		return view;
	}


}
