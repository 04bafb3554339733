/*
 * Fills a RecyclerView grid from a list of Paster items. A null entry shows an empty "add" cell
 * that can be tapped, and every other entry shows the paster image with optional collect and
 * delete controls. onBindViewHolder tags the image view with the Paster it is bound to, and both
 * the deferred image runnable and the collect network callbacks check that tag, so a holder reused
 * for another item is not overwritten. Collecting goes to the server through MyHttpUtil and flips
 * the local isCollect flag only after a successful result; deleting removes the record from the
 * local FinalDb and from the list at once. Clicks reach ItemClick by position, with -1 for the add
 * cell.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Paster;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class PasterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * The caller's list, kept by reference: delete removes entries from it directly, so the caller
	 * sees the same shrunken list.
	 */
	public List<Paster> list;
	private ItemClick itemClick;
	/**
	 * Local database handle from BaseDAO; only delete uses it, to remove the paster's stored
	 * record.
	 */
	private FinalDb finalDb;
	private boolean showCollect;
	private boolean showDelete;

	public PasterAdapter(Context context, List<Paster> list, ItemClick itemClick) {
		this.context = context;
		this.list = list;
		this.itemClick = itemClick;
		this.finalDb = BaseDAO.getDb(context);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Read only while binding, so rows already on screen keep their old visibility until they are
	 * bound again.
	 */
	public void setShowCollect(boolean showCollect) {
		this.showCollect = showCollect;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).
				inflate(R.layout.view_paster_item, viewGroup, false);
		return new ImageHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHoler, final int position) {
		// 绑定数据到ViewHolder上
		final ImageHolder imageHoler = (ImageHolder) viewHoler;
		// A null entry marks the add cell; it gets no image, no background and no collect or
		// delete controls, and returns before any paster-specific binding.
		final Paster paster = list.get(position);

		if (paster == null) {
			// 第一个加号
			imageHoler.item_paster_image.setTag(R.id.item_paster_image, null);
			imageHoler.item_paster_image.setImageDrawable(null);
			imageHoler.item_paster_image.setBackgroundColor(Color.TRANSPARENT);
			imageHoler.item_paster_collect_layout.setVisibility(View.GONE);
			imageHoler.item_paster_delete.setVisibility(View.GONE);
			imageHoler.item_paster_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClick != null) {
						itemClick.click(-1);
					}
				}
			});
			return;
		}

		// 图片
		imageHoler.item_paster_image.setTag(R.id.item_paster_image, paster);
		// Posting with a zero delay runs after layout, so getWidth() returns the measured width;
		// the view is then made square, e.g. a 120px-wide cell becomes 120x120. If the holder was
		// rebound in the meantime, the tag no longer matches and the runnable returns without
		// drawing.
		imageHoler.item_paster_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (imageHoler.item_paster_image.getTag(R.id.item_paster_image) != paster) {
					return;
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageHoler.item_paster_image.getWidth(), imageHoler.item_paster_image.getWidth());
				imageHoler.item_paster_image.setLayoutParams(params);
				// Casting the context to Activity requires the adapter to be built with an
				// Activity, otherwise a ClassCastException is thrown here.
				ImageShowUtil.showPaster((Activity) context, imageHoler.item_paster_image, paster);
				// A non-empty bgColor must be in a form Color.parseColor accepts, such as
				// "#RRGGBB", or it throws IllegalArgumentException.
				if (StringUtil.isNotEmpty(paster.getBgColor())) {
					imageHoler.item_paster_image.setBackgroundColor(Color.parseColor(paster.getBgColor()));
				} else {
					imageHoler.item_paster_image.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}, 0);
		imageHoler.item_paster_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					// The position is captured at bind time and reported as it was when this row
					// was last bound.
					itemClick.click(position);
				}
			}
		});

		// 显示收藏
		if (showCollect) {
			imageHoler.item_paster_collect_layout.setVisibility(View.VISIBLE);
		} else {
			imageHoler.item_paster_collect_layout.setVisibility(View.GONE);
		}

		// 显示删除
		if (showDelete) {
			imageHoler.item_paster_delete.setVisibility(View.VISIBLE);
		} else {
			imageHoler.item_paster_delete.setVisibility(View.GONE);
		}
		// The listener is attached even while the delete icon is hidden.
		imageHoler.item_paster_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(paster, position);
			}
		});

		// The drawable with the trailing underscore marks the collected state; collect's save
		// callback sets the same one when isCollect becomes true.
		if (paster.isCollect()) {
			imageHoler.item_paster_collect.setImageResource(R.drawable.ic_com_collect_main_);
		} else {
			imageHoler.item_paster_collect.setImageResource(R.drawable.ic_com_collect_main);
		}
		imageHoler.item_paster_collect_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect(paster, imageHoler);
			}
		});
	}

	/**
	 * 收藏贴纸
	 */
	public void collect(final Paster paster, final ImageHolder imageHolder) {
		// Chooses between the remove and save requests by the paster's current isCollect; both
		// send the login cid and the paster id as pid. On success the icon changes only if the
		// holder still shows this paster, but the flag is stored on the paster itself, so a later
		// bind draws the new state. A response whose result is not a success changes nothing.
		if (paster.isCollect()) {
			// 取消
			Map<String, String> params = new HashMap<String, String>();
			params.put("cid", LoginUtil.getCidForString(context));
			params.put("pid", StringUtil.getValue(paster.getId()));
			MyHttpUtil.post((Activity) context, URLConfig.URL_PASTER_COLLECT_REMOVE, params, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String json) {
					if (JSONUtil.getResult(json).success) {
						if (imageHolder.item_paster_image.getTag(R.id.item_paster_image) == paster) {
							imageHolder.item_paster_collect.setImageResource(R.drawable.ic_com_collect_main);
						}
						paster.setCollect(false);
					}
				}

				@Override
				public void fail(String msg) {
					// A failed request is only logged; the flag and the icon stay as they were.
					LogUtil.w(msg);
				}
			});
		} else {
			// 收藏
			Map<String, String> params = new HashMap<String, String>();
			params.put("cid", LoginUtil.getCidForString(context));
			params.put("pid", StringUtil.getValue(paster.getId()));
			MyHttpUtil.post((Activity) context, URLConfig.URL_PASTER_COLLECT_SAVE, params, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String json) {
					if (JSONUtil.getResult(json).success) {
						if (imageHolder.item_paster_image.getTag(R.id.item_paster_image) == paster) {
							imageHolder.item_paster_collect.setImageResource(R.drawable.ic_com_collect_main_);
						}
						paster.setCollect(true);
					}
				}

				@Override
				public void fail(String msg) {
					LogUtil.w(msg);
				}
			});
		}
	}

	/**
	 * Deletes the stored record, then removes the same object from the list.
	 * notifyItemRangeChanged rebinds the rows that shifted up so their click listeners capture the
	 * new positions: with five items and position 1 deleted, the list holds four and rows 1 to 3
	 * are rebound.
	 */
	public void delete(Paster paster, int position) {
		finalDb.delete(paster);
		list.remove(paster);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, list.size() - position);
	}

	@Override
	public int getItemViewType(int position) {
		// One view type only; the add cell is told apart by its null entry, not by its type.
		return 1;
	}

	public class ImageHolder extends RecyclerView.ViewHolder {

		public ImageView item_paster_image;
		public RelativeLayout item_paster_collect_layout;
		public ImageView item_paster_collect;
		public ImageView item_paster_delete;

		public ImageHolder(View itemView) {
			super(itemView);
			item_paster_image = itemView.findViewById(R.id.item_paster_image);
			item_paster_collect_layout = itemView.findViewById(R.id.item_paster_collect_layout);
			item_paster_collect = itemView.findViewById(R.id.item_paster_collect);
			item_paster_delete = itemView.findViewById(R.id.item_paster_delete);
		}
	}

	/**
	 * Receives the adapter position of the tapped item, or -1 when the add cell is tapped.
	 */
	public interface ItemClick {
		void click(int position);
	}
}
