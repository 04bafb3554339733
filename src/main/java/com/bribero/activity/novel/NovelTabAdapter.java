/*
 * Turns "name-id" strings into ViewPager tabs. The part before the dash becomes the title, and the
 * part after it becomes the typeId given to a NovelFontListFragment. Fragments are cached by
 * position, so repeated getItem calls return one instance per tab.
 */
package com.bribero.activity.novel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelTabAdapter extends FragmentPagerAdapter {
	/**
	 * Cache from position to fragment, filled lazily in getItem.
	 */
	private Map<Integer, BaseFragment> map = new HashMap<Integer, BaseFragment>();
	public List<String> titles;
	private List<String> list;

	public NovelTabAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
		createTitles();
	}

	public void createTitles() {
		titles = new ArrayList<String>();
		for (String str : list) {
			String[] array = str.split("-");
			// Example: "可使用-999" gives the title "可使用". Entries need a dash, and names must not
			// contain one, because both parts come from split("-").
			titles.add(array[0]);
		}
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		
		String[] array = list.get(position).split("-");
		// A cached fragment is reused, so each position keeps the typeId it was first built with.
		if (map.containsKey(position)) {
			fragment = map.get(position);
		} else {
			fragment = new NovelFontListFragment(array[1]);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		// titles is built once in the constructor, so the count changes only if createTitles runs
		// again.
		return titles.size();
	}

}
