/*
 * Shows a user's collected fonts from maps keyed "fname", "fontpath", "fid" and "id". Each row
 * prints the font name twice, the second time rendered in that font's own typeface as a preview.
 * Tapping a row opens the font view, building the Font locally when "fid" is present and otherwise
 * fetching it from the server by path. Deleting after confirmation removes the local Collect
 * record from FinalDb, posts the id to the server, drops the row from the shared list and toggles
 * the empty-state image.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Collect;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class MyCollectListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


	private List<Map<String, Object>> list;
	private Context context;
	private FileUtils fileUtils;
	private FinalDb finalDb;
	private ImageView empty;

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_collect_font_name;

		TextView item_collect_font;
		LinearLayout item_collect_layout;
		Button item_collect_delete;

		public CustomViewHolder(View convertView) {
			super(convertView);
			item_collect_font_name = convertView.findViewById(R.id.item_collect_font_name);
			item_collect_font = convertView.findViewById(R.id.item_collect_font);
			item_collect_layout = convertView.findViewById(R.id.item_collect_layout);
			item_collect_delete = convertView.findViewById(R.id.item_collect_delete);
		}
	}

	/**
	 * context must be an Activity, because of the casts here and in the click handlers. empty is
	 * the placeholder image that is shown once the last row is deleted.
	 */
	public MyCollectListFontAdapter(List<Map<String, Object>> list, Context context, ImageView empty) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_collect_font_list, parent, false);
		return new CustomViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		CustomViewHolder cHolder = (CustomViewHolder) holder;
		final Map<String, Object> map = list.get(position);

		cHolder.item_collect_font_name.setText(StringUtil.getValue(map.get("fname")));
		// Same text as the line above, but setIconTTF then applies the typeface from "fontpath" so
		// this view previews the font.
		cHolder.item_collect_font.setText(StringUtil.getValue(map.get("fname")));

		FontUtil.setIconTTF(StringUtil.getValue(map.get("fontpath")), cHolder.item_collect_font);

		cHolder.item_collect_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With "fid" present the Font is built locally; for example "12" becomes id 12
				// with the row's path. parseInt throws NumberFormatException if the value is not a
				// decimal integer.
				if (map.get("fid") != null) {
					Font font = new Font();
					font.setId(Integer.parseInt(StringUtil.getValue(map.get("fid"))));
					font.setPath(StringUtil.getValue(map.get("fontpath")));
					FontUtil.toView((Activity)context, font, null);
				} else {
					// Without "fid" the font is looked up on the server by its path, and
					// result.data is parsed into a Font.
					Map<String, String> params = new HashMap<>();
					params.put("fontPath", StringUtil.getValue(map.get("fontpath")));
					// The lookup is asynchronous: the font view opens only on a successful
					// response, and a failure is only logged, so the tap then appears to do
					// nothing.
					MyHttpUtil.post((Activity)context, URLConfig.URL_NEW_FONT_PATH_GZIP, params, new MyHttpUtil.HttpCallBack() {
						@Override
						public void success(String json) {
							JSONUtil.Result result = JSONUtil.getResult(json);
							if (result.success) {
								Font font = JSONUtil.getFont(result.data);
								FontUtil.toView((Activity)context, font, null);
							}
						}
						@Override
						public void fail(String message) {
							LogUtil.w(message);
						}
					});
				}
			}
		});

		cHolder.item_collect_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.alert((Activity)context, "信息提示", "您确认删除该字体吗？", "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// escape single quotes so the path cannot break out of the SQL literal
						String path = StringUtil.getValue(map.get("fontpath")).replace("'", "''");
						// Doubling quotes keeps the literal intact; a path a'b.ttf is matched as
						// 'a''b.ttf'. If several records share the path, only the first one
						// returned is deleted.
						List<Collect> collects = finalDb.findAllByWhere(Collect.class, "path = '"+path+"'");
						if (collects != null && collects.size() > 0) {
							finalDb.delete(collects.get(0));
						}

						// The server call runs asynchronously while the row is removed right away,
						// so the row disappears even if the request later fails.
						delete(StringUtil.getValue(map.get("id")));
						list.remove(position);
						// A full redraw rather than notifyItemRemoved, so every row is rebound and
						// its listeners capture the shifted positions.
						notifyDataSetChanged();

						// Checked after the removal, so deleting the last remaining row brings up
						// the empty-state image.
						if (list != null && list.size() > 0) {
							empty.setVisibility(View.GONE);
						} else {
							empty.setVisibility(View.VISIBLE);
						}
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
	 * Posts the collect id to URL_COLLECT_DELETE. A success shows a toast, and a failure is only
	 * logged; the list was already changed by the caller.
	 */
	public void delete(String id){

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);

		MyHttpUtil.post((Activity)context, URLConfig.URL_COLLECT_DELETE, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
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
