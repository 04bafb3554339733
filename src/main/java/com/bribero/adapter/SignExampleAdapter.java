/*
 * Binds a list of SignExample beans to RecyclerView rows inflated from item_sign_example. Each row
 * shows a title, a name, a formatted price, an icon and a main image sized from its own width, and
 * a tap opens SignExampleActivity with that row's bean. One gold value is read in the constructor
 * and shared by every row to decide whether the gold block shows. RecyclerView drives the calls:
 * onCreateViewHolder inflates a row and caches its views, then onBindViewHolder fills them for a
 * position.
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

import com.bribero.activity.R;
import com.bribero.activity.SignExampleActivity;
import com.bribero.bean.SignExample;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class SignExampleAdapter  extends RecyclerView.Adapter<SignExampleAdapter.CustomViewHolder> {

	private Activity context;
    private List<SignExample> list;
    /**
     * Read only once, at construction, so a later change in PriceUtil is not seen until a new
     * adapter is built; zero or less hides the gold block on every row.
     */
    private int gold = 0;

    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter; a null list gives zero rows.
     */
    public SignExampleAdapter(Activity context, List list) {
        this.list = list;
        this.context = context;
		 gold = PriceUtil.getPrice(11);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size(): 0;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, int i) {
    	final SignExample signExample = list.get(i);
    	// Deferred through the view's message queue so getWidth is read after binding returns; a
    	// view not yet laid out reports width 0, which would also make the height 0.
    	viewHolder.item_signexample_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Height is three quarters of the measured width, truncated by the int cast: 400
				// px wide gives 300 px, and 401 px gives 300 (300.75 truncated).
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHolder.item_signexample_image.getWidth(), (int)(viewHolder.item_signexample_image.getWidth()*0.75));
					viewHolder.item_signexample_image.setLayoutParams(layoutParams);
				// The image is loaded inside the same deferred step, after the new size has been
				// set.
				ImageShowUtil.getInstance().show(context, viewHolder.item_signexample_image, signExample.getImgUrl());
			}
		}, 0);
		viewHolder.item_signexample_title.setText(signExample.getTitle());
		viewHolder.item_signexample_name.setText(signExample.getName());
		viewHolder.item_signexample_price.setText(NumberUtil.getPrice(signExample.getPrice()));
		// Visibility is set in both branches, so a row never keeps the layout's default state.
		if(gold > 0) {
			viewHolder.item_signexample_gold_layout.setVisibility(View.VISIBLE);
			viewHolder.item_signexample_gold.setText(StringUtil.getValue(gold));
		} else {
			viewHolder.item_signexample_gold_layout.setVisibility(View.GONE);
		}
		ImageShowUtil.getInstance().show(context, viewHolder.item_signexample_title_icon, signExample.getIcon());
		viewHolder.item_signexample_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is sent whole under the key signExample, which requires SignExample to
				// be Serializable or Parcelable.
				Intent intent = new Intent(context, SignExampleActivity.class);
				intent.putExtra("signExample", signExample);
				context.startActivity(intent);
			}
		});
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	  View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign_example, viewGroup, false);
          return new CustomViewHolder(view);
    }

    /**
     * Each view is looked up once per inflated row, so binding does no findViewById calls; the
     * casts expect these widget types for the ids in item_sign_example.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
    	ImageView item_signexample_image;
    	ImageView item_signexample_title_icon;
    	LinearLayout item_signexample_gold_layout;
		LinearLayout item_signexample_layout;
		TextView item_signexample_title;
		TextView item_signexample_name;
		TextView item_signexample_price;
		TextView item_signexample_gold;

    	public CustomViewHolder(View view) {
            super(view);
            item_signexample_title = (TextView)view.findViewById(R.id.item_signexample_title);
            item_signexample_name = (TextView)view.findViewById(R.id.item_signexample_name);
            item_signexample_price = (TextView)view.findViewById(R.id.item_signexample_price);
            item_signexample_image  = (ImageView)view.findViewById(R.id.item_signexample_image);
			item_signexample_gold = (TextView)view.findViewById(R.id.item_signexample_gold);
			item_signexample_gold_layout = (LinearLayout)view.findViewById(R.id.item_signexample_gold_layout);
			item_signexample_layout = (LinearLayout)view.findViewById(R.id.item_signexample_layout);
			item_signexample_title_icon = (ImageView)view.findViewById(R.id.item_signexample_title_icon);
        }
    }
    
  

}
