/*
 * Pager adapter whose titles come straight from the list and whose pages are built once per
 * position and cached.
 */
package com.bribero.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.sign.SignExampleFragment;
import com.bribero.fragment.sign.SignYGYFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign tabs: 0 master signatures, 1 custom sign designs.
 */
public class SignTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public SignTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			// Only position 0 gets SignYGYFragment; every other position gets its own
			// SignExampleFragment, however many titles there are.
			fragment = position == 0 ? new SignYGYFragment() : new SignExampleFragment();
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// The list size sets the tab count, so the titles decide how many pages exist.
		return list.size();
	}
}
