/*
 * Supplies the pages of a tab pager, with an example list at position 0 and an orders list at
 * position 1. Page titles and the page count come from the given string list.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.sign.SignExampleListFragment;
import com.bribero.fragment.sign.SignOrdersListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignSignTabAdapter extends FragmentPagerAdapter{

	private List<String> list;
	
	/**
	 * Caches created fragments by position, so repeated getItem calls for a page return the same
	 * instance.
	 */
	private Map<Integer,BaseFragment> map = new HashMap<Integer,BaseFragment>();
	
	public DesignSignTabAdapter(FragmentManager fm,List<String> list) {
		super(fm);
		this.list = list;
	}
	
	public void createTitles(){
		if(list==null){
		}
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		if(map.containsKey(position)){
			fragment = map.get(position);
		}else{
			switch (position) {
			case 0:
				fragment = new SignExampleListFragment();
				map.put(position, fragment);
				break;
			case 1:
				fragment = new SignOrdersListFragment();
				map.put(position, fragment);
				break;
			// Positions other than 0 and 1 get no fragment and return null, yet getCount follows
			// the title list size. A list longer than two entries therefore asks for pages that
			// come back null.
			default:
				break;
			}
		}	
		return fragment;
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
