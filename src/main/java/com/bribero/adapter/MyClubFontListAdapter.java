/*
 * Lists font entries held as maps under the keys "name", "size", "time" and "path", showing the
 * first three as text. Each row's delete button opens a confirmation dialog. On confirm it deletes
 * the file at "path", removes the entry from the shared list and redraws every row. The
 * constructor also opens the "bribero" FinalDb. A separate delete(id) reports a removal to the
 * server but leaves the list as it is.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class MyClubFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


	private List<Map<String, Object>> list;
	private Context context;
	private FileUtils fileUtils;
	private FinalDb finalDb;
	private ImageView empty;

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_myfont_fontname;

		TextView item_myfont_size;
		TextView item_myfont_time;
		Button item_myfont_delete;

		public CustomViewHolder(View convertView) {
			super(convertView);
			item_myfont_fontname = convertView.findViewById(R.id.item_myfont_fontname);
			item_myfont_size = convertView.findViewById(R.id.item_myfont_size);
			item_myfont_time = convertView.findViewById(R.id.item_myfont_time);
			item_myfont_delete = convertView.findViewById(R.id.item_myfont_delete);
		}
	}

	/**
	 * context must really be an Activity: the casts here and in the dialog and HTTP calls throw
	 * ClassCastException for any other Context.
	 */
	public MyClubFontListAdapter(List<Map<String, Object>> list, Context context, ImageView empty) {
		this.list = list;
		this.context = context;
		fileUtils = new FileUtils((Activity)context);
		finalDb = FinalDb.create(context, "bribero");
		this.empty = empty;
	}

	@Override
	public int getItemCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * The id is just the position, so an item's id changes whenever a row above it is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_myfont_club_font, parent, false);
		return new CustomViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		// The cast holds because onCreateViewHolder only ever creates CustomViewHolder.
		CustomViewHolder cHolder = (CustomViewHolder) holder;
		final Map<String, Object> map = list.get(position);

		cHolder.item_myfont_fontname.setText(StringUtil.getValue(map.get("name")));
		cHolder.item_myfont_size.setText(StringUtil.getValue(map.get("size")));
		cHolder.item_myfont_time.setText(StringUtil.getValue(map.get("time")));

		// Nothing is deleted on the first tap; the work runs only in the dialog's confirm
		// listener, and the cancel listener does nothing itself.
		cHolder.item_myfont_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.alert((Activity)context, "信息提示", "您确认删除该字体吗？", "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position was captured at bind time. notifyDataSetChanged rebinds every
						// row, so each listener is re-created with its row's new position after
						// the removal; with 3 rows, deleting row 0 rebinds the remaining two as
						// positions 0 and 1.
						FileUtils.deleteFile(StringUtil.getValue(map.get("path")));
						list.remove(position);
						notifyDataSetChanged();

					}
				}, "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		});

	}

	/**
	 * Posts the id to URL_MYFONT_DELETE. The request is asynchronous and never changes the list: a
	 * success shows a toast, and a failure is only logged as a warning.
	 */
	public void delete(String id){

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);

		MyHttpUtil.post((Activity)context, URLConfig.URL_MYFONT_DELETE, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				// A response that parses without the success flag shows nothing to the user.
				if (result.success) {
					AlertUtil.toast(context, R.string.remove_success);
				}
			}

			@Override
			public void fail(String message) {
				LogUtil.w(message);
			}
		});
	}

}
