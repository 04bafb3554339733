package com.xinlan.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.MainTabPageIndicator;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.UIUtils;
import com.xinlan.imageeditlibrary.editimage.activity.ColorSelectorActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.EditWriteTabAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting canvas with brush tabs: "我的" lists the saved brushes (tapping one returns it with
 * result 201), the other tabs the asset folders brushstroke/<type>, whose strokes are laid on the
 * canvas. The canvas shows the "file_path" image, if any, over white paper.
 */
public class EditWriteActivity extends BaseFragmentActivity {
	private static final int REQUEST_COLOR = 100;

	/**
	 * Tint of new strokes; 0 keeps the brush's own colours.
	 */
	public int imageColor;
	/**
	 * Child 0 is the paper, child 1 the image; each tab puts its stroke layer at index 2.
	 */
	public FrameLayout work_space;
	public List<View> history = new ArrayList<>();

	private EditWriteTabAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.addView(barButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bar.addView(barButton("颜色", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditWriteActivity.this, ColorSelectorActivity.class);
				intent.putExtra("color", imageColor);
				startActivityForResult(intent, REQUEST_COLOR);
			}
		}));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(this, 48)));

		work_space = new FrameLayout(this);
		View paper = new View(this);
		paper.setBackgroundColor(Color.WHITE);
		work_space.addView(paper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView image = new ImageView(this);
		if (getIntent().getStringExtra("file_path") != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("file_path")));
		}
		work_space.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(work_space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		List<String> tabs = new ArrayList<>();
		tabs.add("我的-0");
		try {
			String[] types = getAssets().list("brushstroke");
			for (int i = 0; i < types.length; i++) {
				tabs.add("笔刷" + (i + 1) + "-" + types[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		MainTabPageIndicator indicator = new MainTabPageIndicator(this);
		root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(this, 40)));
		ViewPager pager = new ViewPager(this);
		// A fixed id, so the tab pages restored with a recreated screen find their pager again.
		pager.setId(R.id.id_pager);
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(this, 220)));
		setContentView(root);

		mAdapter = new EditWriteTabAdapter(getSupportFragmentManager(), tabs);
		pager.setOffscreenPageLimit(tabs.size());
		pager.setAdapter(mAdapter);
		indicator.setViewPager(pager, 0);
	}

	private TextView barButton(String text, View.OnClickListener listener) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		int padding = UIUtils.dp2px(this, 16);
		button.setPadding(padding, 0, padding, 0);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Hides the handles of the strokes on every tab's layer.
	 */
	public void closeHelp() {
		mAdapter.closeHelp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COLOR && data != null) {
			imageColor = data.getIntExtra("color", imageColor);
			mAdapter.setColor(imageColor);
		}
	}
}
