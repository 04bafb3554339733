package com.brilevia.plugin;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.ProfileFontListFragment;
import com.brilevia.fragment.ProfileImageShowFragment;
import com.brilevia.fragment.ProfileMessageImageListFragment;
import com.brilevia.fragment.ProfileMessageListFragment;
import com.brilevia.fragment.ProfileReplyListFragment;
import com.bribero.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile tabs, each entry "title-type": 1 messages, 2 image shows, 3 comments, 4 album, 5 fonts.
 */
public class ProfileTabAdapter extends FragmentPagerAdapter {

	/**
	 * One fragment per position, so getItem always returns the page the pager shows.
	 */
	private Map<Integer, Fragment> map = new HashMap<>();
	private List<String> list;
	private long cid;

	public ProfileTabAdapter(FragmentManager fm, long cid, List<String> list) {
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
				fragment = new ProfileMessageListFragment(cid);
				break;
			case 2:
				fragment = new ProfileImageShowFragment(cid);
				break;
			case 3:
				fragment = new ProfileReplyListFragment(cid);
				break;
			case 4:
				fragment = new ProfileMessageImageListFragment(cid);
				break;
			case 5:
				fragment = new ProfileFontListFragment(cid);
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
