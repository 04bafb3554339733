/*
 * Shows the video wallpaper fragment: it loads the shared single-frame layout and places a
 * VideoWallPaperFragment in its frame container.
 */
package com.bribero.activity.videowallpaper;

import android.os.Bundle;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.fragment.videowallpaper.VideoWallPaperFragment;

/**
 * 视频壁纸页面
 */

public class VideoWallPaperActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_fragment);
		VideoWallPaperFragment newFragment = new VideoWallPaperFragment();

		// The fragment is added on every onCreate, including after recreation, and replace() keeps
		// the frame holding a single fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, newFragment).commit();
	}
}
