package com.brilevia.plugin;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.MyMessageListFragment;
import com.bribero.fragment.MySignShowFragment;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My messages tabs, each entry "title-type": 1 public, 2 private, 3 sign show.
 */
public class ClubMyMessageTabAdapter extends FragmentPagerAdapter {

	/**
	 * One fragment per position, so getItem always returns the page the pager shows.
	 */
	private Map<Integer, Fragment> map = new HashMap<>();
	private List<String> list;
	private long cid;

	public ClubMyMessageTabAdapter(FragmentManager fm, long cid, List<String> list) {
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
		switch (NumberUtil.getIntValue(list.get(position).split("-")[1])) {
			case 1:
				fragment = new MyMessageListFragment(cid, 1);
				break;
			case 2:
				fragment = new MyMessageListFragment(cid, 2);
				break;
			case 3:
				fragment = new MySignShowFragment();
				break;
		}
		map.put(position, fragment);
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
	public CharSequence getPageTitle(int position) {
		return list.get(position).split("-")[0];
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
