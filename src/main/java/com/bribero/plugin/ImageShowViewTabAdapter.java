package com.bribero.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.bean.ImageShow;
import com.bribero.fragment.font.FontViewRecommentListFragment;
import com.bribero.fragment.imageshow.ImageShowViewRecommentImageShowListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image show page tabs: 0 fonts like the one used, 1 other image shows in that font.
 */
public class ImageShowViewTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;
	private final ImageShow imageShow;

	public ImageShowViewTabAdapter(FragmentManager fm, List<String> list, ImageShow imageShow) {
		super(fm);
		this.list = list;
		this.imageShow = imageShow;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			fragment = position == 0 ? new FontViewRecommentListFragment(imageShow.getFid()) : new ImageShowViewRecommentImageShowListFragment(imageShow);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
