/*
 * Binds a list of Flourish posts into RecyclerView rows, each showing an image, the poster's head
 * icon and nickname, and a collect toggle. onBindViewHolder loads the images, sends taps on the
 * head icon to ClubProfileActivity and taps on the image to ClubCommonImageShowActivity, then
 * passes the collect icon to collect. collect paints the icon from the item's isCheckCollect flag
 * and routes taps to addCollect or deleteCollect. Their server callbacks flip that flag, but
 * repaint the icon only while it still shows the same item.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.R;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.AlertUtil;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlourishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final int TYPE_DATA = 0;//数据展示类型
	static final int TYPE_AD = 1;//广告展示类型
	/**
	 * Held by reference from the caller. When null, getItemCount reports zero rows, so no bind
	 * ever reads it.
	 */
	private List<Flourish> list;
	/**
	 * The Activity starts the other screens and is the context for image loading, HTTP calls and
	 * toasts.
	 */
	private Activity context;

	public FlourishListAdapter(Activity context, List<Flourish> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
		//获取模型
		final Flourish flourish = list.get(position);
		//加载文字秀图片信息
		ImageShowUtil.getInstance().show(context, customViewHolder.item_flourish_image, flourish.getIcon());
		IconUtil.getInstance(context).setIcon(context, flourish.getHeadicon(), customViewHolder.item_flourish_headicon);
		// Listeners are set again on every bind and replace those left by whichever item a
		// recycled holder showed before, so each tap acts on the current flourish.
		customViewHolder.item_flourish_headicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClubProfileActivity.class);
				intent.putExtra("cid", flourish.getCid());
				context.startActivity(intent);
			}
		});
		customViewHolder.item_flourish_nikename.setText(flourish.getNikename());
		customViewHolder.item_flourish_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the full image by its url, which can differ from the icon shown in the
				// row. The white color is resolved here and sent as an int extra.
				Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
				intent.putExtra("image", flourish.getUrl());
				intent.putExtra("bgColor", context.getResources().getColor(cj.mobile.R.color.white));
				context.startActivity(intent);
			}
		});
		//设置收藏逻辑
		collect(flourish, customViewHolder.item_flourish_collect);
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view;
		//创建自定义类
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flourish_list, parent, false);
		return new CustomViewHolder(view);
	}

	private void delete(final Flourish flourish, final int position) {
		Map<String, String> params = new HashMap<>();
		params.put("id", StringUtil.getValue(flourish.getId()));
		MyHttpUtil.post(context, URLConfig.URL_FLOURISH_DELETE, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				JSONUtil.Result result = JSONUtil.getResult(response);
				if (result.success) {
					list.remove(position);
					notifyItemRemoved(position);
					notifyItemRangeChanged(position, list.size() - position);
				}
			}

			@Override
			public void fail(String error) {

			}
		});
	}

	/**
	 * Items whose cid equals the logged-in user's cid get no toggle. Every other item makes the
	 * icon visible again, since a recycled holder may have hidden it for the user's own post.
	 */
	private void collect(final Flourish data, final ImageView imageView) {
		// The view remembers which item it shows now, so a late response can tell if it was recycled.
		imageView.setTag(R.id.item_flourish_collect, data);
		// The tag is set before this early return, so even a hidden icon stops matching a pending
		// response for an older item.
		if (data.getCid() == LoginUtil.getCidForLong(context)) {
			imageView.setVisibility(View.GONE);
			return;
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
		// ic_com_collect_ (with the trailing underscore) marks a collected item and ic_com_collect
		// an uncollected one. addCollect and deleteCollect repaint with the same pairing.
		if (data.isCheckCollect()) {
			imageView.setImageResource(R.drawable.ic_com_collect_);
		} else {
			imageView.setImageResource(R.drawable.ic_com_collect);
		}
		// The flag is read at tap time, not bind time, so after a successful add the next tap on
		// the same item becomes a delete.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.isCheckCollect()) {//取消收藏
					deleteCollect(data, imageView);
				} else {
					addCollect(data, imageView);
				}
			}
		});
	}

	/**
	 * 添加收藏
	 */
	private void addCollect(final Flourish data, final ImageView imageView) {
		Map<String, String> params = new HashMap<>();
		// fid is the post's id and cid is the logged-in user's id as a string. deleteCollect sends
		// the same pair.
		params.put("fid", StringUtil.getValue(data.getId()));
		params.put("cid", LoginUtil.getCidForString(context));
		MyHttpUtil.post(context, URLConfig.URL_FLOURISH_COLLECT_ADD, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				JSONUtil.Result result = JSONUtil.getResult(response);
				if (result.success) {
					//修改图标状态
					if (imageView.getTag(R.id.item_flourish_collect) == data) {
						imageView.setImageResource(R.drawable.ic_com_collect_);
					}
					//添加收藏成功,添加当前数据收藏状态
					data.setCheckCollect(true);
				}
				// Checked apart from success, so a lock code shows its toast whatever the success
				// flag says.
				if (ResponseState.RESULT_LOCK.code.equals(result.code)) {
					AlertUtil.toast(context, R.string.login_lock_alert);
				}
			}

			@Override
			public void fail(String error) {

			}
		});
	}

	/**
	 * 取消收藏
	 */
	private void deleteCollect(final Flourish data, final ImageView imageView) {
		Map<String, String> params = new HashMap<>();
		params.put("fid", StringUtil.getValue(data.getId()));
		params.put("cid", LoginUtil.getCidForString(context));
		MyHttpUtil.post(context, URLConfig.URL_FLOURISH_COLLECT_DELETE, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				JSONUtil.Result result = JSONUtil.getResult(response);
				if (result.success) {
					//修改图标状态
					if (imageView.getTag(R.id.item_flourish_collect) == data) {
						imageView.setImageResource(R.drawable.ic_com_collect);
					}
					//取消收藏成功,更新当前数据收藏状态
					data.setCheckCollect(false);
				}
				if (ResponseState.RESULT_LOCK.code.equals(result.code)) {
					AlertUtil.toast(context, R.string.login_lock_alert);
				}
			}

			@Override
			public void fail(String error) {

			}
		});
	}

	/**
	 * 自定义视图类
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {
		ImageView item_flourish_image;//文字秀图片
		ImageView item_flourish_collect;//收藏
		//用户信息
		ImageView item_flourish_headicon;
		TextView item_flourish_nikename;//昵称

		/**
		 * Each child view is looked up once per holder, so binds reuse the references instead of
		 * searching the layout again.
		 */
		public CustomViewHolder(View convertView) {
			super(convertView);
			this.item_flourish_image = (ImageView) convertView.findViewById(R.id.item_flourish_image);
			this.item_flourish_collect = (ImageView) convertView.findViewById(R.id.item_flourish_collect);
			this.item_flourish_headicon = (ImageView) convertView.findViewById(R.id.item_flourish_headicon);
			this.item_flourish_nikename = (TextView) convertView.findViewById(R.id.item_flourish_nikename);
		}
	}

}
