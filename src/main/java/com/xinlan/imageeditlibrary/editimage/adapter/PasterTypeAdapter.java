/*
 * Shows paster categories as cells with an icon and a name, and keeps one cell highlighted as the
 * current selection. Types with a negative id take their icon from a drawable resource whose id is
 * stored in the icon string; the others load it through ImageShowUtil. The highlight is tracked by
 * remembering the selected cell's layout view in currentLayout: selecting a cell paints the
 * previous one back to the main background and colours the new one. When nothing is selected yet,
 * binding position 0 selects it by default.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.PasterType;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class PasterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context context;
	public List<PasterType> list;
	private ItemClick itemClick;
	/**
	 * The highlighted cell's layout view, not its position; it stays null until the first
	 * selection.
	 */
	private LinearLayout currentLayout;

	public PasterTypeAdapter(Context context, List<PasterType> list, ItemClick itemClick) {
		this.context = context;
		this.list = list;
		this.itemClick = itemClick;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).
				inflate(R.layout.view_pastertype_item, viewGroup, false);
		return new ImageHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHoler, final int position) {
		// 绑定数据到ViewHolder上
		final ImageHolder imageHoler = (ImageHolder) viewHoler;
		final PasterType type = list.get(position);

		// 标题
		imageHoler.item_pastertype_text.setText(type.getName());

		// 图片
		imageHoler.item_pastertype_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageHoler.item_pastertype_image.getWidth(), imageHoler.item_pastertype_image.getWidth());
				imageHoler.item_pastertype_image.setLayoutParams(params);
				// A negative id means the icon string holds a drawable resource id, which
				// NumberUtil turns into an int.
				if (type.getId() < 0) {
				    imageHoler.item_pastertype_image.setImageResource(NumberUtil.getIntValue(type.getIcon()));
                } else {
                    ImageShowUtil.getInstance().show((Activity) context, imageHoler.item_pastertype_image, type.getIcon());
                }
				if (StringUtil.isNotEmpty(type.getBgColor())) {
					imageHoler.item_pastertype_image.setBackgroundColor(Color.parseColor(type.getBgColor()));
				} else {
					imageHoler.item_pastertype_image.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}, 0);
		imageHoler.item_pastertype_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The highlight moves only when a click callback is set, and it moves after the
				// callback has run.
				if (itemClick != null) {
					itemClick.click(position);
					selected(imageHoler);
				}
			}
		});

		// 默认选择第一个
		if (currentLayout == null && position == 0) {
			selected(imageHoler);
		}
	}

	/**
	 * Resets the previously highlighted layout to the main background, then colours this holder's
	 * layout and remembers it as the current one.
	 */
	private void selected(ImageHolder imageHolder) {
		// 默认
		if (currentLayout != null) {
			currentLayout.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
		}
		// 当前
		imageHolder.item_pastertype_layout.setBackgroundColor(context.getResources().getColor(com.uuzuche.lib_zxing.R.color.bg_color));
		currentLayout = imageHolder.item_pastertype_layout;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	public class ImageHolder extends RecyclerView.ViewHolder {
		
		public ImageView item_pastertype_image;
		public TextView item_pastertype_text;
		public LinearLayout item_pastertype_layout;

		public ImageHolder(View itemView) {
			super(itemView);
			item_pastertype_image = (ImageView) itemView.findViewById(R.id.item_pastertype_image);
			item_pastertype_text = (TextView) itemView.findViewById(R.id.item_pastertype_text);
			item_pastertype_layout = (LinearLayout) itemView.findViewById(R.id.item_pastertype_layout);
		}
	}

	public interface ItemClick {
		void click(int position);
	}
}
