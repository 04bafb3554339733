/*
 * Supplies the pages of a collections pager, one tab per string in the constructor list. Each
 * string has the form title-type. createTitles takes the part before the first dash as the tab
 * label, and getItem maps the number after it to a fragment class. Fragments are cached per
 * position in map, so asking for the same position twice returns the same instance.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.ClubMyCollectMessageListFragment;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.CollectFontFragment;
import com.bribero.fragment.FlourishCollectFragment;
import com.bribero.fragment.videowallpaper.CollectVideoWallPaperFragment;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectTabAdapter extends FragmentPagerAdapter {
    /**
     * Cache from position to fragment, filled lazily by getItem.
     */
    private Map<Integer, BaseFragment> map = new HashMap<>();
    public List<String> titles;
    private List<String> list;
    private long cid;

    public CollectTabAdapter(FragmentManager fm, long cid, List<String> list) {
        super(fm);
        this.list = list;
        this.cid = cid;
        createTitles();
    }

    /**
     * Called from the constructor; with a null list it returns before titles is built.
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
        // For example, "Fonts-2" splits into ["Fonts", "2"], so the tab reads "Fonts" and type 2
        // yields a CollectFontFragment. Every string needs a dash, or values[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] values = list.get(position).split("-");
        BaseFragment fragment = null;
        if (map.containsKey(position)) {
            fragment = map.get(position);
        } else {
            int type = NumberUtil.getIntValue(values[1]);
            // Types 1 to 4 map in order to the club message, font, video wallpaper and flourish
            // collection fragments; each new fragment is cached before being returned.
            switch (type){
                case 1:
                    fragment = new ClubMyCollectMessageListFragment();
                    map.put(position, fragment);
                    break;
                case 2:
                    fragment = new CollectFontFragment();
                    map.put(position, fragment);
                    break;
                case 3:
                    fragment = new CollectVideoWallPaperFragment();
                    map.put(position, fragment);
                    break;
                case 4:
                    fragment = new FlourishCollectFragment();
                    map.put(position, fragment);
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
        // The page count follows titles, which holds one entry per list string.
        return titles.size();
    }
}
