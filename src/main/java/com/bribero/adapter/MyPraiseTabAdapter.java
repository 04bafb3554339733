/*
 * Feeds a pager of praise tabs from strings in the form title-type, with the titles split out once
 * in the constructor. getItem creates the message, font or image fragment for type 1, 2 or 3 the
 * first time a position is asked for. It caches that fragment by position so later calls return
 * the same instance.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilevia.fragment.MyPraiseMessageListFragment;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.praise.MyPraiseFontListFragment;
import com.bribero.fragment.praise.MyPraiseImageShowFragment;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TAB适配器
 *
 */
public class MyPraiseTabAdapter extends FragmentPagerAdapter {

    public List<String> titles;

    // 类型 1：消息列表 2：字体列表 3：图片列表
    private List<String> list;//title-1
    private Map<Integer, BaseFragment> map = new HashMap<Integer, BaseFragment>();
    private long cid;

    /**
     * TAB适配器
     *
     * @param fm
     * @param cid
     * @param list
     */
    public MyPraiseTabAdapter(FragmentManager fm, long cid, List<String> list) {
        super(fm);
        this.list = list;
        this.cid = cid;
        createTitles();
    }

    /**
     * Keeps the text before the first hyphen as the title and does nothing when the list is null,
     * so titles then stays null.
     */
    public void createTitles() {
        if (list == null) {
            return;
        }
        titles = new ArrayList<String>();
        for (String strs : list) {
            String[] strs2 = strs.split("-");
            titles.add(strs2[0]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        // The piece after the first hyphen is the type; an entry with no hyphen throws
        // ArrayIndexOutOfBoundsException at strs[1].
        String strs[] = list.get(position).split("-");
        if (map.containsKey(position)) {
            baseFragment = map.get(position);
        } else {
            // Any type other than 1, 2 or 3 returns null and is not cached.
            switch (NumberUtil.getIntValue(strs[1])) {
                case 1:
                    baseFragment = new MyPraiseMessageListFragment();
                    map.put(position, baseFragment);
                    break;
                case 2:
                    baseFragment = new MyPraiseFontListFragment();
                    map.put(position, baseFragment);
                    break;
                case 3:
                    baseFragment = new MyPraiseImageShowFragment();
                    map.put(position, baseFragment);
                    break;
            }
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // One tab per entry in the list passed to the constructor.
        return this.titles.size();
    }
}
