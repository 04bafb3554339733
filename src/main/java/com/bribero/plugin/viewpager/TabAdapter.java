package com.bribero.plugin.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.bell.BellTypeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ringtone type tabs, each entry "name-typeId".
 */
public class TabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public TabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			fragment = new BellTypeFragment(list.get(position).split("-")[1]);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page restored with the screen is the one the pager shows, so getItem hands it on.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		map.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
