/*
 * Pager adapter whose page count is the size of the tab title list. Pages are created on first
 * request and cached by position, holding the font id they were built for.
 */
package com.bribero.plugin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.font.FontViewRecommentListFragment;
import com.bribero.fragment.imageshow.FontViewRecommentImageShowListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Font page tabs: 0 similar fonts, 1 image shows of the font.
 */
public class FontViewTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, Fragment> map = new HashMap<>();
	private final List<String> list;
	private final long fontId;

	public FontViewTabAdapter(FragmentManager fm, List<String> list, long fontId) {
		super(fm);
		this.list = list;
		this.fontId = fontId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			// Position 0 gives the similar-font list; every other position gives an image show
			// list, so a title list longer than two yields several image show pages.
			fragment = position == 0 ? new FontViewRecommentListFragment(fontId) : new FontViewRecommentImageShowListFragment(fontId);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The count follows the title list, so it must hold one entry per wanted page.
		return list.size();
	}
}
