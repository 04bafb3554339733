/*
 * Shows the fonts being compared, one row per font with sample texts, an icon grid and a remove
 * button. onBindViewHolder sets the name and its icon typeface, then asks FontUtil.setPreviewTTF
 * for the preview file. Its callback builds a Typeface and applies it to the sample views and,
 * through initIcon, to the grid. Each holder's boundFont records the last font bound to it, so a
 * file that arrives after the row was recycled is ignored. Removal asks for confirmation through
 * DialogUtil; remove then posts the compare id and, on success, drops the font from the list and
 * notifies the RecyclerView.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.ViewIcon;
import com.bribero.config.URLConfig;
import com.bribero.util.DialogUtil;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.ViewIconGridView;
import com.bribero.util.ViewIconItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final int TYPE_DATA = 0;//数据展示类型
	static final int TYPE_AD = 1;//广告展示类型
	/**
	 * Held by reference from the caller; remove deletes from it in place.
	 */
	private List<Font> list;
	private Activity context;

	public FontCompareAdapter(Activity context, List<Font> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		//获取holder
		final CustomViewHolder viewHolder = (CustomViewHolder) holder;
		//获取字体模型
		final Font font = list.get(position);
		// Set before the asynchronous preview load starts, so its callback can check that this
		// holder still shows the same font when the file arrives.
		viewHolder.boundFont = font;
		//设置字体名称,并添加跳转
		viewHolder.view_font_name.setText(font.getName());
		viewHolder.view_font_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FontUtil.toView receives both the font and the tapped name view.
				FontUtil.toView(context,font,viewHolder.view_font_name);
			}
		});
		// view_text2 shows the name in the icon typeface from setIconTTF. The other samples wait
		// for the preview file.
		viewHolder.view_text2.setText(font.getName());
		FontUtil.setIconTTF(font, viewHolder.view_text2);
		FontUtil.setPreviewTTF(font, new MyHttpUtil.HttpFileBack() {
			@Override
			public void success(File file) {
				// If no file exists on disk, or the row now shows another font, nothing is built and the existing typefaces stay.
				if (!file.exists() || viewHolder.boundFont != font) {
					return;
				}
				// One Typeface built from the file on disk is shared by all seven sample views and
				// the grid.
				Typeface typeface = Typeface.createFromFile(file);
				viewHolder.view_text3.setTypeface(typeface);
				viewHolder.view_text4.setTypeface(typeface);
				viewHolder.view_chat_1.setTypeface(typeface);
				viewHolder.view_chat_2.setTypeface(typeface);
				viewHolder.view_chat_3.setTypeface(typeface);
				viewHolder.view_chat_4.setTypeface(typeface);
				viewHolder.view_novel.setTypeface(typeface);
				//设置点阵字体
				initIcon(typeface, viewHolder.gridview);
			}

			@Override
			public void error(String error) {
			}
		});
		//设置字体移除
		viewHolder.view_font_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//移除确认dialog
				DialogUtil.alert(context, R.string.title_system_alert, R.string.remove_alert_common, R.string.title_success, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//调用接口移除字体
						remove(font, position);
					}
				}, R.string.title_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}
		});
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		//创建自定义类
		return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_compare, parent, false));
	}

	/**
	 * 加载点阵字体的逻辑
	 *
	 * @param gridview
	 */
	public void initIcon(Typeface typeface, ViewIconGridView gridview) {
		// Twelve fixed entries, each with a label and its own drawable, to be drawn in the given
		// typeface.
		List<ViewIcon> icon = new ArrayList<>();
		icon.add(new ViewIcon("美化", R.drawable.view_icon_book));
		icon.add(new ViewIcon("大师", R.drawable.view_icon_bookshelf));
		icon.add(new ViewIcon("美化", R.drawable.view_icon_calendar));
		icon.add(new ViewIcon("大师", R.drawable.view_icon_chat));
		icon.add(new ViewIcon("手机", R.drawable.view_icon_clipboard));
		icon.add(new ViewIcon("颜值", R.drawable.view_icon_clock));
		icon.add(new ViewIcon("手机", R.drawable.view_icon_download));
		icon.add(new ViewIcon("颜值", R.drawable.view_icon_global));
		icon.add(new ViewIcon("字体预览", R.drawable.view_icon_piechart));
		icon.add(new ViewIcon("字体预览", R.drawable.view_icon_record));
		icon.add(new ViewIcon("字体预览", R.drawable.view_icon_tools));
		icon.add(new ViewIcon("字体预览", R.drawable.view_icon_trends));
		// A new grid adapter is made on each call, so every preview load replaces what the grid
		// showed before.
		gridview.setAdapter(new ViewIconItemAdapter(icon, context, typeface, 10));
	}

	/**
	 * 移除对比字体
	 */
	private void remove(final Font font, final int position) {
		Map<String, String> params = new HashMap<>();
		// Sends the compare entry's id, not the font's own id.
		params.put("id", StringUtil.getValue(font.getCompareId()));
		MyHttpUtil.post(context, URLConfig.URL_FONT_COMPARE_REMOVE, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				JSONUtil.Result result = JSONUtil.getResult(response);
				if (result.success) {
					// Looked up at reply time, because earlier removals may have shifted the
					// font's place. An index of -1 means the font is already gone, and nothing
					// changes.
					int index = list.indexOf(font);
					if (index < 0) {
						return;
					}
					list.remove(index);
					notifyItemRemoved(index);
					// Rebinds the rows after the removed one so their listeners capture the new
					// positions. Example: with 5 fonts, removing index 1 leaves 4, so rows 1 to 3
					// (count 3) are refreshed.
					notifyItemRangeChanged(index, list.size() - index);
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

		TextView view_font_name;
		TextView view_text2;
		TextView view_text3;
		TextView view_text4;
		TextView view_chat_1;
		TextView view_chat_2;
		TextView view_chat_3;
		TextView view_chat_4;
		TextView view_novel;
		ViewIconGridView gridview;
		ImageView view_font_remove;
		HorizontalScrollView view_example_layout;
		/**
		 * The font last bound to this holder, compared by reference in the preview callback.
		 */
		Font boundFont;

		public CustomViewHolder(View convertView) {
			super(convertView);
			this.view_font_name = (TextView) convertView.findViewById(R.id.view_font_name);
			this.view_text2 = (TextView) convertView.findViewById(R.id.view_text2);
			this.view_text3 = (TextView) convertView.findViewById(R.id.view_text3);
			this.view_text4 = (TextView) convertView.findViewById(R.id.view_text4);
			this.view_chat_1 = (TextView) convertView.findViewById(R.id.view_chat_1);
			this.view_chat_2 = (TextView) convertView.findViewById(R.id.view_chat_2);
			this.view_chat_3 = (TextView) convertView.findViewById(R.id.view_chat_3);
			this.view_chat_4 = (TextView) convertView.findViewById(R.id.view_chat_4);
			this.view_novel = (TextView) convertView.findViewById(R.id.view_novel);
			this.gridview = (ViewIconGridView) convertView.findViewById(R.id.view_icon_gridview);
			this.view_font_remove = (ImageView) convertView.findViewById(R.id.view_font_remove);
			this.view_example_layout = (HorizontalScrollView) convertView.findViewById(R.id.view_example_layout);
		}
	}

}
