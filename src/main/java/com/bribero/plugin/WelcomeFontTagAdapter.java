/*
 * Single-page pager adapter whose one fragment is created with the adapter and returned for any
 * position asked.
 */
package com.bribero.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.main.WelcomeFontListFragment;

/**
 * The home page font pager: a single recommended-fonts list.
 */
public class WelcomeFontTagAdapter extends FragmentPagerAdapter {
	private final Fragment fragment = new WelcomeFontListFragment();

	public WelcomeFontTagAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragment;
	}

	@Override
	public int getCount() {
		// Fixed at one page, so the pager only asks for position 0.
		return 1;
	}
}
