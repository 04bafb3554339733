/*
 * Lists SignOrders entries, each with a title and an icon whose height is set to 70% of its width.
 * Tapping a row posts the entry's eid to the sign-example endpoint. On a successful result the
 * data is parsed into a SignExample and SignExampleActivity is opened with it and the entry's
 * image URL. Failed requests and unsuccessful results do nothing.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.activity.SignExampleActivity;
import com.bribero.bean.SignExample;
import com.bribero.bean.SignOrders;
import com.bribero.config.URLConfig;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeSignOrdersAdapter extends RecyclerView.Adapter<WelcomeSignOrdersAdapter.CustomViewHolder> {
	private List<SignOrders> list;
	private Activity context;
	private int gold = 0;

	public WelcomeSignOrdersAdapter(Activity context, List list) {
		this.list = list;
		this.context = context;
		this.gold = PriceUtil.getPrice(11);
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
	public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
		SignOrders signOrders = list.get(position);
		// Posting with zero delay runs the sizing after the current message, when the view has
		// usually been measured. If getWidth() is still 0 there, the height also becomes 0.
		viewHolder.item_signorders_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The height is truncated by the int cast, so a width of 301 gives 301 * 0.7 =
				// 210.7, stored as 210; a width of 300 gives exactly 210.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						viewHolder.item_signorders_image.getWidth(),
						(int) (viewHolder.item_signorders_image.getWidth() * 0.7)
				);
				viewHolder.item_signorders_image.setLayoutParams(layoutParams);
				// The image is requested only after the new size is applied, inside the same
				// posted task.
				ImageShowUtil.getInstance().show(context, viewHolder.item_signorders_image, signOrders.getIconUrl());
			}
		}, 0);
		viewHolder.item_signorders_title.setText(signOrders.getTitle());
		viewHolder.item_signorders_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toExample(signOrders);
			}
		});
	}

	@NonNull
	@Override
	public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welcome_sign_orders, parent, false);
		return new CustomViewHolder(inflate);
	}

	/**
	 * 跳转至签名示例页面
	 */
	private void toExample(SignOrders signOrders) {
		// Each tap sends a new asynchronous request, and nothing stops repeated taps from starting
		// several requests.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", StringUtil.getValue(signOrders.getEid()));
		MyHttpUtil.post(context, URLConfig.URL_SIGN_EXAMPLE_ID, param, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String res) {
				JSONUtil.Result result = JSONUtil.getResult(res);
				// Only a successful result opens the example screen; otherwise nothing happens,
				// just as on failure.
				if (result.success) {
					// result.data holds JSON text, which fastjson parses into a SignExample.
					SignExample se = JSONObject.toJavaObject(JSON.parseObject(result.data), SignExample.class);
					Intent intent = new Intent(context, SignExampleActivity.class);
					intent.putExtra("signExample", se);
					// The image URL comes from the tapped entry, not from the server response.
					intent.putExtra("imgUrl", signOrders.getImgUrl());
					context.startActivity(intent);
				}
			}

			@Override
			public void fail(String res) {
			}
		});
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_signorders_title;
		ImageView item_signorders_image;
		LinearLayout item_signorders_layout;

		public CustomViewHolder(View itemView) {
			super(itemView);
			this.item_signorders_title = itemView.findViewById(R.id.item_signorders_title);
			this.item_signorders_image = itemView.findViewById(R.id.item_signorders_image);
			this.item_signorders_layout = itemView.findViewById(R.id.item_signorders_layout);
		}
	}
}
