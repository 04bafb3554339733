/*
 * Shows each Sign in its own RecyclerView row, inflated from item_sign, as a bitmap that
 * FileUtils.createSignImage builds on the device from the sign's content and code. One FileUtils,
 * made in the constructor, is shared by all rows. On each bind, the image's height is first set
 * from its width, and then the bitmap is generated and shown.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Sign;
import com.bribero.util.FileUtils;

import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter<SignListAdapter.CustomViewHolder> {

	private Activity context;
    private List<Sign> list;
	/**
	 * Created once with the activity and reused for every bind, so no helper is built per row.
	 */
	private FileUtils fileUtils;

    public SignListAdapter(Activity context, List list) {
        this.list = list;
        this.context = context;
		fileUtils = new FileUtils(context);
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {
    	Sign sign = list.get(i);
	    // Posted to the view's queue so getWidth is read after binding returns; an unmeasured view
	    // would report width 0 and get a 0 px tall image.
	    viewHolder.sign_item_image.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			    // Height is 60 percent of width, truncated: 500 px wide gives 300 px, and 333 px
			    // gives 199 (199.8 truncated).
			    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewHolder.sign_item_image.getWidth(), (int)(viewHolder.sign_item_image.getWidth()*0.6));
			    viewHolder.sign_item_image.setLayoutParams(layoutParams);
			    // The bitmap is regenerated on the main thread on every bind, including when a row
			    // scrolls back into view.
			    viewHolder.sign_item_image.setImageBitmap(fileUtils.createSignImage(sign.getContent(), sign.getCode()));
		    }
	    }, 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	  View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign, viewGroup, false);
          return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
      ImageView sign_item_image;

    	public CustomViewHolder(View view) {
            super(view);
            sign_item_image = (ImageView)view.findViewById(R.id.sign_item_image);
        }
    }
}
