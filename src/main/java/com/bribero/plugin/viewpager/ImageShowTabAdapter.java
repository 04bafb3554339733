/*
 * Splits each "title-typeId" entry at its dashes, using the first part as the tab title and the
 * second as the type given to the page.
 */
package com.bribero.plugin.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.imageshow.ImageShowListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image show tabs, each entry "title-typeId".
 */
public class ImageShowTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public ImageShowTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			// Pages are cached by position. "Scenery-12" builds a list for "12", and "a-b-c" uses
			// "b".
			fragment = new ImageShowListFragment(list.get(position).split("-")[1]);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title ends at the first dash, so a title containing a dash is cut short.
		return list.get(position).split("-")[0];
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
