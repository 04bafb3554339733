// Stand-in for BannerViewPager 3.x (not served): inflates getLayoutId pages and binds each item with bindData.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private final List<Object> data = new ArrayList<>();

	protected abstract void bindData(BaseViewHolder holder, Object data, int position, int pageSize);

	public abstract int getLayoutId(int viewType);

	void setData(List<?> list) {
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		// ViewPager2 pages must fill the pager.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		bindData(holder, data.get(position), position, data.size());
	}

	/**
	 * The plain item count, so the pages never loop; the library's adapter reports a far larger
	 * count when looping is on.
	 */
	@Override
	public int getItemCount() {
		return data.size();
	}
}
