/*
 * Supplies the fragments for a three-tab ViewPager: a welcome page, a club image-show page and a
 * sign example page. getItem caches each fragment by position, so repeated calls for a position
 * return the same instance. Tab titles and the tab count come from the given title list.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.main.ClubImageShowFragment;
import com.bribero.fragment.main.WelcomeFragment;
import com.bribero.fragment.sign.SignExampleFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabAdapter extends FragmentPagerAdapter {

    /**
     * Position-to-fragment cache, filled the first time getItem builds each tab.
     */
    private Map<Integer,BaseFragment> map=new HashMap<>();
    private List<String> list;

    public MainTabAdapter(FragmentManager fm,List<String> list) {

        super(fm);
        this.list=list;
    }

    @Override
    public Fragment getItem(int position) {
        if(map.containsKey(position)){
            return map.get(position);
        }
        BaseFragment baseFragment=null;
        // Only positions 0, 1 and 2 create a fragment; any other position returns null and caches
        // nothing.
        switch (position){
            case 0:{
                baseFragment=new WelcomeFragment();
                map.put(position,baseFragment);
                break;
            }
            case 1:{
                baseFragment=new ClubImageShowFragment();
                map.put(position,baseFragment);
                break;
            }
            case 2:{
                baseFragment=new SignExampleFragment();
                map.put(position,baseFragment);
                break;
            }
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The tab count is the title list's size, and each of those positions is also requested
        // from getItem.
        return list.size();
    }

}
