/*
 * Builds its whole screen in code, from top to bottom. A flipping top bar comes first, then a work
 * space FrameLayout holding the image and its layers, then a container for one edit panel at a
 * time, and last a one-page menu pager. The image is loaded from a local path or downloaded first.
 * Menu buttons and sticker events open panels through openFragment, which first applies and closes
 * any open panel. Sticker layers call back through EventUtil listeners that are set in onCreate
 * and cleared in onDestroy. save flattens the history layers onto a copy of the bitmap, writes two
 * PNG files and uploads them.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xinlan.imageeditlibrary.editimage.fragment.BaseEditFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.DesignFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.FlourishFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.TextStickerFragment;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.view.FlourishStickerView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Head icon editor. Extras: "file_path" the image (a local path or an http address),
 * "extra_output" the PNG to write, "from" 2 opens the AI design panel at once, "content" the
 * text of the icon being remade (shown as a flourish text) and "id" the icon being remade.
 * Save draws every layer kept in history over the image, writes extra_output and the bare image
 * beside it ("_bg.png"), uploads both as the user's head icon (an update when "id" is given) and
 * finishes with RESULT_OK.
 */
public class EditImageActivity extends BaseFragmentActivity {
	/**
	 * Side of a sticker's handle icons in px.
	 */
	public static final int ICON_WIDTH = 60;

	/**
	 * 0 main menu, otherwise the open panel's mode.
	 */
	public int mode;
	/**
	 * Set whenever a DesignFragment is opened and not cleared when it closes, so it may refer to a
	 * panel that has been removed.
	 */
	public DesignFragment mDesignFragment;
	public ImageViewTouchBase mainImage;
	/**
	 * Child 0 is the save bar, child 1 the bar of an open panel.
	 */
	public ViewFlipper bannerFlipper;
	/**
	 * Page 0 is the main menu.
	 */
	public ViewPager bottomGallery;
	/**
	 * Starts hidden. It takes the free width of the panel bar, which pushes the finish button to
	 * the right.
	 */
	public ImageView imageedit_fragment_arrow;
	/**
	 * Child 0 is the image, child 1 may be a border, text and sticker layers follow.
	 */
	public FrameLayout work_space;
	/**
	 * Layers that are drawn into the saved image.
	 */
	public List<View> history = new ArrayList<>();

	/**
	 * Stays null until an image is loaded, and save does nothing while it is null.
	 */
	private Bitmap mainBitmap;
	/**
	 * The local path of the shown image, which is the downloaded file when the extra was an http
	 * address. It is passed to DesignFragment.
	 */
	private String srcPath;
	/**
	 * The only open panel, or null. Every open and close goes through this field.
	 */
	private BaseEditFragment currentFragment;
	/**
	 * The container id is generated once and carried through saved state, so fragments restored
	 * later find a container with the same id.
	 */
	private int panelId = View.generateViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which restores fragments, so the container is rebuilt with
		// the id they were added to.
		if (savedInstanceState != null) {
			panelId = savedInstanceState.getInt("panel_id", panelId);
		}
		super.onCreate(savedInstanceState);
		setContentView(createView());
		initEvent();
		// The text of an icon being remade becomes a full-size flourish layer. It is added to
		// history so save draws it and reports its text.
		String content = getIntent().getStringExtra("content");
		if (StringUtil.isNotEmpty(content)) {
			FlourishStickerView flourishStickerView = new FlourishStickerView(this);
			work_space.addView(flourishStickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			flourishStickerView.setText(content);
			history.add(flourishStickerView);
		}
		String path = getIntent().getStringExtra("file_path");
		// An http address is first downloaded by Glide to a file, and loadImage then runs with
		// that file's path. Any other value goes to loadImage as it is.
		if (path != null && path.startsWith("http")) {
			Glide.with(this).download(path).into(new SimpleTarget<File>() {
				@Override
				public void onResourceReady(File resource, Transition<? super File> transition) {
					loadImage(resource.getPath());
				}
			});
		} else {
			loadImage(path);
		}
	}

	private View createView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		int barHeight = UIUtils.dp2px(this, 48);

		bannerFlipper = new ViewFlipper(this);
		LinearLayout mainBar = new LinearLayout(this);
		// The back button has weight 1 and fills the bar, so the save button keeps its natural
		// width at the right end.
		mainBar.addView(barButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mainBar.addView(barButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		}));
		bannerFlipper.addView(mainBar);
		LinearLayout panelBar = new LinearLayout(this);
		panelBar.setGravity(Gravity.CENTER_VERTICAL);
		imageedit_fragment_arrow = new ImageView(this);
		imageedit_fragment_arrow.setVisibility(View.GONE);
		panelBar.addView(imageedit_fragment_arrow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// Finish applies the open panel's work through closeFragment instead of discarding it.
		panelBar.addView(barButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFragment();
			}
		}));
		bannerFlipper.addView(panelBar);
		root.addView(bannerFlipper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

		work_space = new FrameLayout(this);
		mainImage = new ImageViewTouchBase(this);
		work_space.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Weight 1 with height 0 lets the work space take all height left between the bars.
		root.addView(work_space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		FrameLayout panel = new FrameLayout(this);
		// Panels are added to this container by id. It wraps its content, so it takes no space
		// when no panel is open.
		panel.setId(panelId);
		root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final LinearLayout menu = new LinearLayout(this);
		// srcPath is set only in loadImage, so this panel receives null if tapped before the image
		// arrives.
		menu.addView(barButton("AI创作", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFragment(DesignFragment.newInstance(srcPath));
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		menu.addView(barButton("花字", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFragment(FlourishFragment.newInstance());
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		menu.addView(barButton("文字", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFragment(TextStickerFragment.newInstance());
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bottomGallery = new ViewPager(this);
		// A single-page adapter whose only page is the menu row.
		bottomGallery.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same menu view is added here and removed in destroyItem, so it is never
				// attached twice.
				container.addView(menu);
				return menu;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		root.addView(bottomGallery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(this, 56)));
		return root;
	}

	/**
	 * No layout params are set here; each caller chooses its weight when adding the button.
	 */
	private TextView barButton(String text, View.OnClickListener listener) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int padding = UIUtils.dp2px(this, 16);
		button.setPadding(padding, 0, padding, 0);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * A deleted layer leaves the work space and history, and the panel editing it closes. The edit
	 * handle of a text layer opens its panel for that layer.
	 */
	private void initEvent() {
		// dismissFragment is used here rather than closeFragment, so a panel whose layer was
		// deleted closes without applying its work.
		EventUtil.getInstance().setEditImageCloseListener(new EventUtil.EditImageCloseListener() {
			@Override
			public void close(View v) {
				work_space.removeView(v);
				history.remove(v);
				if ((currentFragment instanceof FlourishFragment && ((FlourishFragment) currentFragment).flourishStickerView == v)
						|| (currentFragment instanceof TextStickerFragment && ((TextStickerFragment) currentFragment).mTextStickerView == v)) {
					dismissFragment();
				}
			}
		});
		EventUtil.getInstance().setEditImageFlourishChangeListener(new EventUtil.EditImageFlourishChangeListener() {
			@Override
			public void click(FlourishStickerView fv, int bottomId) {
				// Only bottomId 2 opens a panel. The event is also ignored when the open flourish
				// panel already edits fv, so its panel is not reopened.
				if (bottomId != 2 || (currentFragment instanceof FlourishFragment && ((FlourishFragment) currentFragment).flourishStickerView == fv)) {
					return;
				}
				FlourishFragment fragment = FlourishFragment.newInstance();
				fragment.setFlourishStickerView(fv);
				// The layer keeps a reference to its panel, and the panel to its layer.
				fv.fragment = fragment;
				openFragment(fragment);
			}
		});
		EventUtil.getInstance().setEditImageTextChangeListener(new EventUtil.EditImageTextChangeListener() {
			@Override
			public void click(TextStickerView tv, int bottomId) {
				// Works like the flourish case: the event is ignored unless bottomId is 2 and
				// another panel, or none, is open.
				if (bottomId != 2 || (currentFragment instanceof TextStickerFragment && ((TextStickerFragment) currentFragment).mTextStickerView == tv)) {
					return;
				}
				TextStickerFragment fragment = TextStickerFragment.newInstance();
				fragment.setTextStickerView(tv);
				tv.fragment = fragment;
				openFragment(fragment);
			}
		});
	}

	private void loadImage(String path) {
		srcPath = path;
		// Asks for a bitmap sampled for half the screen in each direction, for example 540×1170 on
		// a 1080×2340 display.
		changeMainBitmap(BitmapUtils.getSampledBitmap(path, getResources().getDisplayMetrics().widthPixels / 2,
				getResources().getDisplayMetrics().heightPixels / 2), false);
		// With "from" 2 the design panel opens once the image is loaded, with the local path
		// rather than the original address.
		if (getIntent().getIntExtra("from", 0) == 2) {
			openFragment(DesignFragment.newInstance(path));
		}
	}

	public Bitmap getMainBit() {
		return mainBitmap;
	}

	/**
	 * Shows newBit as the image that is edited and saved.
	 */
	public void changeMainBitmap(Bitmap newBit, boolean needPushUndoStack) {
		// A null bitmap is ignored, and the previous image stays in place.
		if (newBit == null) {
			return;
		}
		mainBitmap = newBit;
		mainImage.setImageBitmap(newBit);
		// Each new bitmap is fitted to the screen again, which also resets any zoom.
		mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
	}

	/**
	 * Opens a panel below the image, applying the one already open.
	 */
	private void openFragment(BaseEditFragment fragment) {
		// Applies and removes any open panel first, so only one panel exists at a time.
		closeFragment();
		currentFragment = fragment;
		if (fragment instanceof DesignFragment) {
			mDesignFragment = (DesignFragment) fragment;
		}
		bottomGallery.setVisibility(View.GONE);
		// commitNow makes the fragment attached before this returns, in step with currentFragment.
		// AllowingStateLoss keeps the commit from throwing after the state has been saved.
		getSupportFragmentManager().beginTransaction().add(panelId, fragment).commitNowAllowingStateLoss();
	}

	/**
	 * Applies the open panel's work and closes it.
	 */
	public void closeFragment() {
		// Applies the panel's work with closeClick before removing it. With no open panel, nothing
		// happens.
		if (currentFragment != null) {
			currentFragment.closeClick();
			dismissFragment();
		}
	}

	private void dismissFragment() {
		BaseEditFragment fragment = currentFragment;
		if (fragment == null) {
			return;
		}
		// Cleared before backToMain, so any call back into close or dismiss during it finds no
		// open panel and returns.
		currentFragment = null;
		fragment.backToMain();
		getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
		// The menu is shown again only after the panel is gone.
		bottomGallery.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first applies and closes an open panel. Only with no panel open does it leave the
		// activity.
		if (currentFragment != null) {
			closeFragment();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the container id that onCreate reads back.
		outState.putInt("panel_id", panelId);
	}

	@Override
	protected void onDestroy() {
		// Clears the three callbacks, which refer to this activity, so the shared EventUtil no
		// longer calls into a destroyed screen.
		EventUtil.getInstance().setEditImageCloseListener(null);
		EventUtil.getInstance().setEditImageFlourishChangeListener(null);
		EventUtil.getInstance().setEditImageTextChangeListener(null);
		super.onDestroy();
	}

	private void save() {
		// There is nothing to save before an image has loaded.
		if (mainBitmap == null) {
			return;
		}
		// An open panel is applied first, so its changes are in the layers that get drawn.
		closeFragment();
		// Hides the frames and handles of every layer before drawing.
		EventUtil.getInstance().editImageTextListenerClick(null, 0);
		// Layers are drawn on a mutable ARGB_8888 copy, which leaves mainBitmap as the bare
		// background.
		Bitmap result = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Matrix matrix = new Matrix();
		// The inverse of the image matrix maps view coordinates back to bitmap pixels. With a 2×
		// scale and a 100px top offset, a layer point at view (200, 300) lands on bitmap (100,
		// 100).
		mainImage.getImageMatrix().invert(matrix);
		canvas.concat(matrix);
		// Starts at child 1 to skip the image view. Only layers in history are drawn, in child
		// order, so later children end up on top.
		for (int i = 1; i < work_space.getChildCount(); i++) {
			View layer = work_space.getChildAt(i);
			if (history.contains(layer)) {
				layer.draw(canvas);
			}
		}
		String output = getIntent().getStringExtra("extra_output");
		// For "/dir/icon.png" the background path is "/dir/icon_bg.png".
		String bgPath = output.replace(".png", "_bg.png");
		// Creates the output folder before either file is written.
		new File(output).getParentFile().mkdirs();
		ImageUtil.savePicToPath(result, output, Bitmap.CompressFormat.PNG, 100);
		// The background file is the unedited bitmap, not the flattened result.
		ImageUtil.savePicToPath(mainBitmap, bgPath, Bitmap.CompressFormat.PNG, 100);

		String content = null;
		// The last history layer with non-empty text wins. With layers reading "A", "" and "B",
		// content becomes "B".
		for (View layer : history) {
			String text = layer instanceof FlourishStickerView ? ((FlourishStickerView) layer).mText
					: layer instanceof TextStickerView ? ((TextStickerView) layer).mText : null;
			if (StringUtil.isNotEmpty(text)) {
				content = text;
			}
		}
		// id defaults to 0, and only a positive id makes the request an update.
		long id = getIntent().getLongExtra("id", 0);
		Map<String, String> params = new HashMap<>();
		params.put("cid", LoginUtil.getCidForString(this));
		// getValue is used so the content parameter is sent even when no layer had text.
		params.put("content", StringUtil.getValue(content));
		if (id > 0) {
			params.put("id", StringUtil.getValue(id));
		}
		// The edited icon first, then its background.
		ArrayList<String> files = new ArrayList<>();
		files.add(output);
		files.add(bgPath);
		// The dialog stays up until the upload callback answers.
		showDialog("正在保存");
		MyHttpUtil.uploadFiles(this, id > 0 ? URLConfig.URL_CONSUMER_HEADICON_UPDATE : URLConfig.URL_CONSUMER_HEADICON_SAVE, params, files, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String data) {
				closeDialog();
				// Only a successful server result finishes the activity with RESULT_OK. Otherwise
				// a toast is shown and the editor stays open.
				if (JSONUtil.getResult(data).success) {
					setResult(RESULT_OK);
					finish();
				} else {
					toast(R.string.alert_internet_error);
				}
			}

			@Override
			public void fail(String msg) {
				// A failed request leaves the editor open with the same toast as a rejected
				// result.
				closeDialog();
				toast(R.string.alert_internet_error);
			}
		});
	}
}
