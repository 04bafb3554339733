/*
 * Builds one brush-sticker page per entry of strings shaped "title-number". The text before the
 * first dash becomes the tab title, and the second dash-separated part is passed to each new page.
 * Every page created or restored is kept in a set so setColor and closeHelp can be forwarded to
 * all of them.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribero.fragment.BaseFragment;
import com.bribero.util.NumberUtil;
import com.xinlan.imageeditlibrary.editimage.fragment.BrushStickerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditWriteTabAdapter extends FragmentPagerAdapter {

    public List<String> titles;
    /**
     * Grows with each page created or restored; as a set, it never holds the same fragment twice.
     */
    public Set<BrushStickerFragment> fragments = new HashSet<>();
    private List<String> list;
    private long cid;

    private Map<Integer, BaseFragment> map;

    public EditWriteTabAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
        createTitles();
    }

    public void createTitles() {
        // With a null list, titles stays unset.
        if(list == null) return;
        titles = new ArrayList<>();
        String[] ss;
        for (String s:list) {
           ss = s.split("-");
            titles.add(ss[0]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Example: "Ink-3" gives the title "Ink" and passes the text "3" and 1 to
        // NumberUtil.getIntValue. An entry without a dash has no second part and throws here.
        String[] ss = list.get(position).split("-");
        BrushStickerFragment fragment = new BrushStickerFragment(NumberUtil.getIntValue(ss[1],1));
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page restored with the screen is kept too, so color changes and closing help reach it.
        BrushStickerFragment fragment = (BrushStickerFragment) super.instantiateItem(container, position);
        fragments.add(fragment);
        return fragment;
    }

    //重写这个方法如果不重写默认返回的就是NULL
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public void setColor(int color) {
        for(BrushStickerFragment fragment : fragments){
            fragment.changeStickerItemColor(color);
        }
    }

    public void closeHelp() {
        for(BrushStickerFragment fragment : fragments){
            fragment.closeHelp();
        }
    }
}
