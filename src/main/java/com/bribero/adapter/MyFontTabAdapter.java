/*
 * Feeds a pager of font tabs from strings in the form title-type. The constructor splits out the
 * titles once, and these set the tab count and labels. getItem builds the fragment for a type
 * number from 1 to 5 the first time a position is requested, and caches it by position so later
 * calls return the same instance.
 */
package com.bribero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.MyClubFontDownloadFragment;
import com.bribero.fragment.MyFontBuyFragment;
import com.bribero.fragment.MyFontFragment;
import com.bribero.fragment.MyFontImportFragment;
import com.bribero.fragment.MyFontInstallFragment;
import com.bribero.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的字体TAB适配器
 *
 */
public class MyFontTabAdapter extends FragmentPagerAdapter {

    /**
     * Filled by createTitles; it stays null when the list passed in is null.
     */
    public List<String> titles;

    // 字体类型 1：我的字体 2：字体导入 3：字体下载 ４：字体安装　５：字体购买　
    private List<String> list;//title-1
    private Map<Integer, BaseFragment> map = new HashMap<Integer, BaseFragment>();

    /**
     * 我的字体TAB适配器
     *
     * @param fm
     * @param list
     */
    public MyFontTabAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
        createTitles();
    }

    /**
     * Keeps the text before the first hyphen as the tab title; for example, a-b-2 gives the title
     * a.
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
        // The type is the second hyphen-separated piece; an entry with no hyphen has no strs[1]
        // and throws ArrayIndexOutOfBoundsException.
        String strs[] = list.get(position).split("-");
        // A cached fragment is reused, so each position is created only once per adapter.
        if (map.containsKey(position)) {
            baseFragment = map.get(position);
        } else {
            // A type outside 1 to 5 matches no case, so null is returned and nothing is cached.
            switch (NumberUtil.getIntValue(strs[1])) {
                case 1:
                    baseFragment = new MyFontFragment();
                    map.put(position, baseFragment);
                    break;
                case 2:
                    baseFragment = new MyFontImportFragment();
                    map.put(position, baseFragment);
                    break;
                case 3:
                    baseFragment = new MyClubFontDownloadFragment();
                    map.put(position, baseFragment);
                    break;
                case 4:
                    baseFragment = new MyFontInstallFragment();
                    map.put(position, baseFragment);
                    break;
                case 5:
                    baseFragment = new MyFontBuyFragment();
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
        // The tab count follows titles, which holds one entry for each list string.
        return this.titles.size();
    }
}
