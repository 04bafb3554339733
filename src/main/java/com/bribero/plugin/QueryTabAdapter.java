/*
 * Builds the search pager's pages from entries shaped "title-type", picking the fragment class
 * from the text after the first dash. Each page is created on first request and kept in the map.
 */
package com.bribero.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.ClubQueryConsumerListFragment;
import com.brilevia.fragment.ClubQueryMessageListFragment;
import com.brilevia.fragment.ClubQueryTopicListFragment;
import com.bribero.fragment.main.QueryFontListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search tabs, each entry "title-type": 1 fonts, 2 club messages, 3 topics, 4 users.
 */
public class QueryTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;

	public QueryTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			// Only the part after the first dash counts, so "Fonts-1" picks the font list. An
			// entry with no dash throws ArrayIndexOutOfBoundsException.
			switch (list.get(position).split("-")[1]) {
				case "1":
					fragment = new QueryFontListFragment();
					break;
				case "2":
					fragment = new ClubQueryMessageListFragment();
					break;
				case "4":
					fragment = new ClubQueryConsumerListFragment();
					break;
				// Any type other than 1, 2 or 4, including 3, shows the topic list.
				default:
					fragment = new ClubQueryTopicListFragment();
			}
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
