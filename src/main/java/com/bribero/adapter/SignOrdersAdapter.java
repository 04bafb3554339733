/*
 * Lists SignOrders as rows inflated from item_sign_orders, each with a title, an icon and an image
 * sized from its width. Tapping the row opens ImageShowViewDialogActivity with the order's image
 * URL. Tapping the target button posts the order's eid to URL_SIGN_EXAMPLE_ID and parses a
 * SignExample from the reply. Only from the success callback does it then open
 * SignExampleActivity, so nothing opens before the reply arrives, and nothing opens if the result
 * is not flagged success.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.ImageShowViewDialogActivity;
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

public class SignOrdersAdapter extends RecyclerView.Adapter<SignOrdersAdapter.CustomViewHolder> {

	private Activity context;
    private List<SignOrders> list;
    private int gold = 0;

    /**
     * The list is stored by reference, not copied, so callers that change it must notify the
     * adapter; a null list gives zero rows.
     */
    public SignOrdersAdapter(Activity context, List list) {
        this.list = list;
        this.context = context;
		 gold = PriceUtil.getPrice(11);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size(): 0;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {
    	final SignOrders signOrders = list.get(i);
    	// Deferred so the width is read after binding returns; before layout, getWidth is 0 and
    	// the image would collapse to 0 px.
    	viewHolder.item_signorders_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Height is 70 percent of width, truncated: 400 px wide gives 280 px, and 401 px
				// also gives 280 (280.7 truncated).
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHolder.item_signorders_image.getWidth(), (int)(viewHolder.item_signorders_image.getWidth()*0.7));
				viewHolder.item_signorders_image.setLayoutParams(layoutParams);
				// The row image comes from getIconUrl, while both tap paths pass getImgUrl, so the
				// shown image and the opened image can differ.
				ImageShowUtil.getInstance().show(context, viewHolder.item_signorders_image, signOrders.getIconUrl());
			}
		}, 0);
		viewHolder.item_signorders_title.setText(signOrders.getTitle());
		// The button gets its own listener, separate from the row's, and starts the network path
		// instead of opening the image view.
		viewHolder.item_signorders_target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toExample(signOrders);
			}
		});
		ImageShowUtil.getInstance().show(context, viewHolder.item_signorders_title_icon, signOrders.getIcon());
		viewHolder.item_signorders_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The image URL travels under the key url, so the receiving activity must read
				 // that same key.
				 Intent intent = new Intent();
		         intent.putExtra("url", signOrders.getImgUrl());
		         intent.setClass(context, ImageShowViewDialogActivity.class);
		         context.startActivity(intent);
			}
		});
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	  View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign_orders, viewGroup, false);
          return new CustomViewHolder(view);
    }

	/**
	 * Fetches the full SignExample for the order's eid, which is sent as a string from
	 * StringUtil.getValue. It then opens the example screen with both the example and the order's
	 * own imgUrl, under the keys signExample and imgUrl.
	 */
	private void toExample(final SignOrders signOrders) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", StringUtil.getValue(signOrders.getEid()));
		MyHttpUtil.post(context, URLConfig.URL_SIGN_EXAMPLE_ID, data, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String response) {
				JSONUtil.Result result = JSONUtil.getResult(response);
				SignExample signExample = null;
				// Nothing opens unless the result is flagged success; result.data is then parsed
				// as a JSON object and mapped onto SignExample.
				if(result.success) {
					signExample = JSONObject.toJavaObject(JSON.parseObject(result.data), SignExample.class);
					Intent intent = new Intent(context, SignExampleActivity.class);
					intent.putExtra("signExample", signExample);
					intent.putExtra("imgUrl", signOrders.getImgUrl());
					context.startActivity(intent);
				}
			}

			@Override
			public void fail(String error) {

			}
		});


	}

	/**
	 * Views are looked up once per inflated row; the casts expect these widget types for the ids
	 * in item_sign_orders.
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder {
    	ImageView item_signorders_image;
		LinearLayout item_signorders_layout;
    	Button item_signorders_target;
    	TextView item_signorders_title;
    	ImageView item_signorders_title_icon;

		public CustomViewHolder(View view) {
            super(view);
            item_signorders_title = (TextView)view.findViewById(R.id.item_signorders_title);
            item_signorders_target = (Button)view.findViewById(R.id.item_signorders_target);
            item_signorders_image  = (ImageView)view.findViewById(R.id.item_signorders_image);
			item_signorders_layout = (LinearLayout)view.findViewById(R.id.item_signorders_layout);
			item_signorders_title_icon = (ImageView)view.findViewById(R.id.item_signorders_title_icon);
        }
    }
    
  

}
