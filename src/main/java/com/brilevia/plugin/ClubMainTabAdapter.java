/*
 * Pager adapter for the club home tabs: each list entry is a title and a type joined by "-". The
 * title labels the tab and the type chooses the fragment built for that position. Built fragments
 * are kept per position and handed back on later calls.
 */
package com.brilevia.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.ClubHandwriteListFragment;
import com.brilevia.fragment.ClubMessageListFragment;
import com.brilevia.fragment.ClubSignShowFragment;
import com.brilevia.util.MenuUtil;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Club home tabs, each entry "title-type": 1 follow feed, 2 recommend feed, 5 sign show, 4 handwriting.
 */
public class ClubMainTabAdapter extends FragmentPagerAdapter {

	/**
	 * One fragment per position, so getItem always returns the page the pager shows.
	 */
	private Map<Integer, Fragment> map = new HashMap<>();
	private List<String> list;

	public ClubMainTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		if (map.containsKey(position)) {
			return map.get(position);
		}
		Fragment fragment = null;
		// The type is read after the first "-": "Follow-1" gives 1 and a
		// ClubMessageListFragment(1), while 4 and 5 give the handwriting list and the sign show.
		switch (NumberUtil.getIntValue(list.get(position).split("-")[1])) {
			case 1:
				fragment = new ClubMessageListFragment(1);
				break;
			case 2:
				fragment = new ClubMessageListFragment(2);
				break;
			case 4:
				fragment = new ClubHandwriteListFragment();
				break;
			case 5:
				fragment = new ClubSignShowFragment();
				break;
		}
		map.put(position, fragment);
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

	/**
	 * Passes on to MenuUtil.closeToolbar and uses no adapter state.
	 */
	public void closeImageShowTools() {
		MenuUtil.closeToolbar();
	}
}
