package com.bribero.plugin.viewpager;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.ranking.RankingListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranking tabs: day, month and all-time lists (types 1, 2, 3), sharing the title layout.
 */
public class RankingTabAdapter extends FragmentPagerAdapter {
	/** One fragment per position, so getItem returns the page the pager shows. */
	private final Map<Integer, RankingListFragment> map = new HashMap<>();
	private final List<String> list;
	private final RelativeLayout titleLayout;

	public RankingTabAdapter(Context context, FragmentManager fm, List<String> list, RelativeLayout titleLayout) {
		super(fm);
		this.list = list;
		this.titleLayout = titleLayout;
	}

	@Override
	public Fragment getItem(int position) {
		RankingListFragment fragment = map.get(position);
		if (fragment == null) {
			fragment = new RankingListFragment(position + 1, titleLayout);
			map.put(position, fragment);
		}
		return fragment;
	}

	/** The page at index once it has been created, else null. */
	public RankingListFragment getFragmentByIndex(int index) {
		return map.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
