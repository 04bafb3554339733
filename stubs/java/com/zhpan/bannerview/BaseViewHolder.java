// Stand-in for BannerViewPager 3.x (not served): holds one banner page's view.
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	public View findViewById(int id) {
		return itemView.findViewById(id);
	}
}
