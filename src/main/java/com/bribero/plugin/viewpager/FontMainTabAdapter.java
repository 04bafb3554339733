package com.bribero.plugin.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.main.FontListFragment;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Font type tabs, each entry "title-typeId" (999 newest, 888 selected, else a font type).
 */
public class FontMainTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public FontMainTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			fragment = new FontListFragment(NumberUtil.getIntValue(list.get(position).split("-")[1]));
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).split("-")[0];
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
