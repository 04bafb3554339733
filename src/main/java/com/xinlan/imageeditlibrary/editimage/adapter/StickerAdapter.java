/*
 * Shows the images of one asset folder as 60 dp squares and reports the asset path of a tapped
 * image through ItemClick. addStickerImages swaps in a new folder and refreshes the whole list,
 * and each bind decodes its image from the assets again.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.util.ImageUtil;
import com.bribero.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//贴纸适配器：某个贴纸分组下的全部图片
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ImageHolder> {
	private Activity context;
	private ItemClick itemClick;
	private List<String> list = new ArrayList<>();

	public StickerAdapter(Activity context, ItemClick itemClick) {
		this.context = context;
		this.itemClick = itemClick;
	}

	public interface ItemClick {
		void click(String path);
	}

	/**
	 * Shows the images of the asset folder imagePath, replacing the earlier group.
	 */
	public void addStickerImages(String imagePath) {
		// The list is cleared before listing, so a folder that cannot be read leaves the adapter
		// empty.
		list.clear();
		try {
			for (String name : context.getAssets().list(imagePath)) {
				// Paths stay relative to the assets root, so onBindViewHolder and the click
				// receiver can open them with getAssets().open.
				list.add(imagePath + "/" + name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(context);
		int size = UIUtils.dp2px(context, 60);
		imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		return new ImageHolder(imageView);
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		// Final, so the click listener below hands out this row's path and not one from a later
		// bind.
		final String path = list.get(position);
		try {
			holder.imageView.setImageBitmap(ImageUtil.createByInput(context.getAssets().open(path)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick.click(path);
			}
		});
	}

	public class ImageHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		public ImageHolder(ImageView v) {
			super(v);
			imageView = v;
		}
	}
}
