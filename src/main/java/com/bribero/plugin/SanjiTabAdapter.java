package com.bribero.plugin;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.bean.FontType;
import com.bribero.fragment.sanji.SanJiFontListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SanJi tabs: one font list per font type.
 */
public class SanjiTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<FontType> list;

	public SanjiTabAdapter(FragmentManager fm, List<FontType> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			fragment = new SanJiFontListFragment(list.get(position).getId());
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
