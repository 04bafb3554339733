/*
 * Lets the user pick brush images for a BrushStickerView that is layered into the host activity's
 * work space. When type is 0 the images are files in a brush folder on external storage, shown in
 * 3 columns; otherwise they are the asset files under "brushstroke/<type>", shown in 5 columns.
 * onActivityCreated runs init, initPaster and onShow in that order, and onShow creates the sticker
 * view only once, adding it to activity.work_space and activity.history. Tapping an item adds that
 * image to the sticker view, and the adapter's delete callback removes the file after a
 * confirmation dialog. A colour result for request 101 recolours every sticker item.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.R;
import com.bribero.bean.PasterType;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.UIUtils;
import com.xinlan.imageeditlibrary.editimage.adapter.BrushStickerAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.PasterTypeAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerAdapter;
import com.xinlan.imageeditlibrary.editimage.model.StickerBean;
import com.xinlan.imageeditlibrary.editimage.view.BrushStickerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BrushStickerFragment extends BaseEditWriteFragment {
	public static final int INDEX = 1;
	public static final String TAG = "com.xinlan.imageeditlibrary.editimage.fragment.BrushStickerFragment";
	/* 贴图路径 */
	public static final String STICKER_FOLDER = "stickers";

	@ViewInject(id = R.id.view_empty_layout)
	private LinearLayout view_empty_layout;

	@ViewInject(id = R.id.stickers_paster_recicleview)
	private RecyclerView stickers_paster_recicleview;

	@ViewInject(id = R.id.stickers_type_recicleview)
	private RecyclerView stickers_type_recicleview;

	@ViewInject(id = R.id.sticker_share_layout)
	private LinearLayout sticker_share_layout;

	@ViewInject(id = R.id.stickers_share_icon)
	private ImageView stickers_share_icon;

	@ViewInject(id = R.id.stickers_share_nickname)
	private TextView stickers_share_nickname;

	@ViewInject(id = R.id.stickers_color_layout)
	private LinearLayout stickers_color_layout;

	/**
	 * The click is routed by name to btnClick.
	 */
	@ViewInject(id = R.id.stickers_btn,click = "btnClick")
	private Button stickers_btn;


	private View mainView;
	private View backToType;

	private int startPosition;
	private long currentTid;
	private List<PasterType> typeList;
	private List<String> list;
	private PasterTypeAdapter pasterTypeAdapter;
	private BrushStickerAdapter brushStickerAdapter;

	/**
	 * type is stored in the arguments as well, so a fragment recreated through the no-argument
	 * constructor gets it back in onCreateView.
	 */
	public BrushStickerFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Uses the default type 0. The framework recreates fragments through this constructor;
	 * onCreateView then reads type back from the arguments.
	 */
	public BrushStickerFragment() {
	}

	private List<StickerBean> stickerBeanList = new ArrayList<>();
	private StickerAdapter mStickerAdapter;

	private BrushStickerView mStickerView;
	private boolean isCreate;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		mainView = inflater.inflate(R.layout.fragment_edit_write_brushsticker, null);
		FinalActivity.initInjectedView(this, mainView);
		return mainView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super must run first because it sets activity, which initPaster and createStickerView
		// read.
		super.onActivityCreated(savedInstanceState);
		init();
		initPaster();
		onShow();
	}

	@Override
	public void onShow() {
		if (mStickerView == null) {
			createStickerView();
		}
	}

	/**
	 * The view starts with the host's imageColor. Index 2 needs at least two existing children in
	 * work_space, or addView throws IndexOutOfBoundsException.
	 */
	public void createStickerView() {
		isCreate = true;
		mStickerView = new BrushStickerView(getActivity());
		mStickerView.setType(type);
		mStickerView.setColor(activity.imageColor);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		activity.work_space.addView(mStickerView, 2, params);
		activity.history.add(mStickerView);
	}

	private void initPaster() {
		list = new ArrayList<>();

		int span = 0;
		// If the folder does not exist, the list stays empty and showEmpty reveals the empty
		// layout.
		if (type == 0) {
			File file = new File(FileUtils.SDPATH + "bribero/brush/");
			File [] files = file.listFiles();
			// 目录不存在时 listFiles 返回 null
			if (files != null) {
				for (File f : files) {
					list.add(f.getPath());
				}
			}
			span = 3;
		} else {
			try {
				// If the asset listing fails, list remains the empty ArrayList created above.
				list = Arrays.asList(getResources().getAssets().list("brushstroke/"+type));
			} catch (IOException e) {
				e.printStackTrace();
			}
			span = 5;
		}

		// 贴纸
		final GridLayoutManager layoutManager = new GridLayoutManager(activity, span);
		// 10dp spacing, applied around the outer edges as well, with as many columns as the chosen
		// span.
		int spacing = UIUtils.dp2px(getActivity(), 10);
		stickers_paster_recicleview.addItemDecoration(new GridSpacingItemDecoration(span, spacing, true));
		stickers_paster_recicleview.setLayoutManager(layoutManager);
		brushStickerAdapter = new BrushStickerAdapter(getActivity(), list, type,new BrushStickerAdapter.ItemClick() {
			@Override
			public void click(int position) {
				selectedStickerItem(list.get(position));
			}

			@Override
			public void delete(int position) {
				// After confirmation, the file at that path is deleted and its entry is removed.
				// The following rows are rebound so their positions stay correct, and the empty
				// view is checked again.
				DialogUtil.alert(getActivity(), R.string.title_system_alert, R.string.remove_alert, R.string.title_success, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtils.deleteFile(list.get(position));
						list.remove(position);
						brushStickerAdapter.notifyItemRemoved(position);
						brushStickerAdapter.notifyItemRangeChanged(position, list.size() - position);
						showEmpty();
					}
				}, R.string.title_cancel);
			}
		});
		stickers_paster_recicleview.setAdapter(brushStickerAdapter);
		showEmpty();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 101:
				if (data != null) {
					// A missing extra gives 0, which is Color.TRANSPARENT.
					int color = data.getIntExtra("color", 0);
					changeStickerItemColor(color);
				}
				break;
		}
	}

	public void swipToStickerDetails(final String imagePath) {
		// 添加表态图片
		mStickerAdapter.addStickerImages(imagePath);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public void selectedStickerItem(final String path) {
		// Closes the host's help before adding the image at this path to the sticker view.
		activity.closeHelp();
		mStickerView.addBrushImage(path);
	}

	public void applyStickers() {
		// Removing first prevents a duplicate entry; the view goes back into history only if it
		// holds at least one item, so an empty sticker view drops out.
		if (activity.history.contains(mStickerView)) {
			activity.history.remove(mStickerView);
		}

		if (mStickerView.bank.size() > 0) {
			mStickerView.hideHelpBorder();
			activity.history.add(mStickerView);
		}
		backToMain();
	}

	private void notifyAdapter() {
		// With no start offset the whole adapter is refreshed; otherwise only the items from
		// startPosition + 1 are reported as inserted.
		if (startPosition <= 0) {
			brushStickerAdapter.notifyDataSetChanged();
		} else {
			brushStickerAdapter.notifyItemRangeInserted(startPosition + 1, list.size() - startPosition);
		}
	}

	private void showEmpty() {
		if (list.isEmpty()) {
			view_empty_layout.setVisibility(View.VISIBLE);
		} else {
			view_empty_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void backToMain() {

	}

	public void btnClick(View view) {

	}

	public void init() {

	}

	public void closeHelp() {
		// These delegates all need mStickerView, which exists only after onShow has created it.
		mStickerView.close();
	}

	public void changeStickerItemColor(int selectedColor) {
		mStickerView.setColorAll(selectedColor);
	}

	public void colorRefersh(View view) {
		mStickerView.clearColor();
	}

	public void flipH(View view) {
		mStickerView.flipH();
	}
	public void flipV(View view) {
		mStickerView.flipV();
	}


	@Override
	public void closeClick() {
	}




	private final class BackToMenuClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			backToMain();
		}
	}
}
