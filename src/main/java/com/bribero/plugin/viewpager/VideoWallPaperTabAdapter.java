/*
 * Builds one VideoWallPaperTypeFragment per "name-typeId" entry, passing it the text after the
 * first dash, and caches each one by position.
 */
package com.bribero.plugin.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.videowallpaper.VideoWallPaperTypeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video wallpaper type tabs, each entry "name-typeId".
 */
public class VideoWallPaperTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public VideoWallPaperTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			// Each entry needs a dash: "Live-7" passes "7", while an entry with no dash throws
			// ArrayIndexOutOfBoundsException.
			fragment = new VideoWallPaperTypeFragment(list.get(position).split("-")[1]);
			map.put(position, fragment);
		}
		return fragment;
	}

	/**
	 * There is no getPageTitle override, so PagerAdapter's default null title applies.
	 */
	@Override
	public int getCount() {
		return list.size();
	}
}
