/*
 * Turns a list of "title-type" strings into pager pages for the user's own topics. getCount is the
 * list size, getPageTitle returns the text before the first dash, and getItem picks the fragment
 * from the number after it. Each fragment is built once per position and then reused from the map.
 */
package com.brilevia.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.ClubMyCreateTopicListFragment;
import com.brilevia.fragment.ConsumerJoinTopicListFragment;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My topics tabs, each entry "title-type": 1 created (by the logged-in user), 2 joined.
 */
public class ClubMyTopicTabAdapter extends FragmentPagerAdapter {

	/**
	 * One fragment per position, so getItem always returns the page the pager shows.
	 */
	private Map<Integer, Fragment> map = new HashMap<>();
	private List<String> list;
	private long cid;

	public ClubMyTopicTabAdapter(FragmentManager fm, long cid, List<String> list) {
		super(fm);
		this.list = list;
		this.cid = cid;
	}

	@Override
	public Fragment getItem(int position) {
		if (map.containsKey(position)) {
			return map.get(position);
		}
		Fragment fragment = null;
		// The type is the second dash-separated piece: "Joined-2" splits into ["Joined", "2"] and
		// builds the joined list for cid. A type other than 1 or 2 leaves fragment null, and that
		// null is cached as well.
		switch (NumberUtil.getIntValue(list.get(position).split("-")[1])) {
			case 1:
				fragment = new ClubMyCreateTopicListFragment();
				break;
			case 2:
				fragment = new ConsumerJoinTopicListFragment(cid);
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
}
