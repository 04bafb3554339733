/*
 * Pager adapter for font-submission tabs, built from strings of the form title-type, the same as
 * CollectTabAdapter. Every tab is a ConsumerFontListFragment; the type number decides which state
 * value it is constructed with. Each fragment is cached by position in map, so repeated getItem
 * calls reuse it.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.enums.ConsumerFontState;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.consumerfont.ConsumerFontListFragment;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumerFontTabAdapter extends FragmentPagerAdapter {
    private List<String> list;
    /**
     * Cache from position to fragment, filled lazily by getItem.
     */
    private Map<Integer, BaseFragment> map = new HashMap<>();
    public List<String> titles;

    public ConsumerFontTabAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
        createTitles();
    }

    /**
     * For example, "Pass-3" gives the tab title "Pass". Every string needs at least one dash,
     * because getItem reads values[1].
     */
    public void createTitles(){
        if (list == null) {
            return;
        }
        titles = new ArrayList<>();
        for(String item : list){
            String[] values = item.split("-");
            titles.add(values[0]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        String[] values = list.get(position).split("-");
        Fragment fragment = null;
        if (map.containsKey(position)) {
            fragment = map.get(position);
        } else {
            // Type 1 builds the list with state 0, the unfiltered tab per its comment. Types 2 to
            // 4 pass the state field of CF_STATE_UNUSE, CF_STATE_PASS and CF_STATE_REFUSE, in that
            // order.
            int type = NumberUtil.getIntValue(values[1]);
            switch (type){
                case 1: // 全部
                    fragment = new ConsumerFontListFragment(0);
                    // The map holds BaseFragment values, so this cast requires
                    // ConsumerFontListFragment to be a BaseFragment.
                    map.put(position, (BaseFragment) fragment);
                    break;
                case 2:
                    fragment = new ConsumerFontListFragment(ConsumerFontState.CF_STATE_UNUSE.state);
                    map.put(position, (BaseFragment) fragment);
                    break;
                case 3: // 通过
                    fragment = new ConsumerFontListFragment(ConsumerFontState.CF_STATE_PASS.state);
                    map.put(position, (BaseFragment) fragment);
                    break;
                case 4: // 拒绝
                    fragment = new ConsumerFontListFragment(ConsumerFontState.CF_STATE_REFUSE.state);
                    map.put(position, (BaseFragment) fragment);
                    break;
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows titles, one per list string.
        return titles.size();
    }
}
