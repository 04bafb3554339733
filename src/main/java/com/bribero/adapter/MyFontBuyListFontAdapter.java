/*
 * Lists purchased fonts as Font beans, showing each name in its own typeface, the way it was paid
 * for and the formatted creation time. Each row's view button opens the font through
 * FontUtil.toView. The list is only read and never changed here. The constructor expects an
 * Activity and opens the "bribero" FinalDb.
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
import com.bribero.bean.Font;
import com.bribero.util.DateUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyFontBuyListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


	private List<Font> list;
	private Context context;
	private FileUtils fileUtils;
	private FinalDb finalDb;
	private ImageView empty;

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_myfont_fontname;
		TextView item_myfont_typename;
		Button item_myfont_view;
		TextView item_myfont_createdate;

		public CustomViewHolder(View convertView) {
			super(convertView);
			item_myfont_fontname = convertView.findViewById(R.id.item_myfont_fontname);
			item_myfont_view = convertView.findViewById(R.id.item_myfont_view);
			item_myfont_typename = convertView.findViewById(R.id.item_myfont_typename);
			item_myfont_createdate = convertView.findViewById(R.id.item_myfont_createdate);
		}
	}

	/**
	 * context must be an Activity, because it is cast both here and in the view button's handler.
	 */
	public MyFontBuyListFontAdapter(List<Font> list, Context context, ImageView empty) {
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
	 * The id equals the position, so it names a slot, not a particular font.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_font_buy_list, parent, false);
		return new CustomViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		CustomViewHolder cHolder = (CustomViewHolder) holder;
		final Font font = list.get(position);

		cHolder.item_myfont_fontname.setText(font.getName());
		// The text is set first and then the font's typeface is applied, so the name itself
		// previews the font.
		FontUtil.setIconTTF(font.getPath(), cHolder.item_myfont_fontname);
		// payType 1 gets the order-purchase label; any other value, such as 0 or 2, gets the
		// coin-exchange label.
		if (font.getPayType() == 1) {
			cHolder.item_myfont_typename.setText("订单购买");
		} else {
			cHolder.item_myfont_typename.setText("金币兑换");
		}
		cHolder.item_myfont_createdate.setText(DateUtil.getStrYMD_HM(font.getCreateDate()));

		// The listener is set on every bind, so a recycled row opens the font it currently shows.
		cHolder.item_myfont_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FontUtil.toView((Activity)context, font, null);
			}
		});

	}

}
