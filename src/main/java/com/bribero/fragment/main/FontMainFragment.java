/*
 * Builds a tabbed pager of font lists from a font-type JSON array cached in SpUtil under
 * "key_fonttype_list". Views are injected in onCreateView, then onActivityCreated runs init, which
 * turns the array into "name-id" labels after two fixed tabs numbered 999 and 888, and initView,
 * which passes those labels to FontMainTabAdapter and links the tab indicator. Every scroll
 * callback calls a declared initData method on the fragment at that position through reflection.
 * setIndex and toDay choose which tab is shown.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.QueryAllActivity;
import com.bribero.activity.R;
import com.bribero.bean.FontType;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.viewpager.FontMainTabAdapter;
import com.bribero.plugin.viewpager.FontMainTabPageIndicator;
import com.bribero.util.JSONUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.status.StatusBarUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FontMainFragment extends BaseFragment {

    @ViewInject(id = R.id.font_main_pager)
    private ViewPager mViewPager;
    @ViewInject(id = R.id.id_indicator)
    private FontMainTabPageIndicator mIndicator;
    @ViewInject(id = R.id.font_main_query)
    private Button font_main_query;
    private List<FontType> list;
    /**
     * Tab labels in "name-id" form; they stay null when StringUtil.isEmpty judges the cached array
     * empty, and initView then does nothing.
     */
    private List<String> typeList;
    /**
     * Tab shown when the indicator is attached in initView; toDay switches back to it later.
     */
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_main, null);
        FinalActivity.initInjectedView(this, view);
        showStatusBar(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first because initView depends on typeList.
        init();
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatusBarUtil.setStatusBarColorForResource(getActivity(), R.color.status_bg_color);
    }

    public void init() {
        String fontTypeJson = SpUtil.getInstance(getActivity()).read("key_fonttype_list", "");
        JSONArray array = JSONArray.parseArray(fontTypeJson);
        if (!StringUtil.isEmpty(array)) {
            list = JSONUtil.getFontType(array);
            typeList = new ArrayList<String>();
            //增加两个自定义的type
            typeList.add("最新-999");
            typeList.add("精选-888");
            int count = list.size() + 1;
            // i runs from 1 to list.size() and reads i - 1, so every type is added in order; for
            // example, three types become tabs 2, 3 and 4.
            for (int i = 1; i < count; i++) {
                FontType fontType = list.get(i - 1);
                typeList.add(fontType.getName() + "-" + fontType.getId());
            }
        }
    }

    public void initView() {
        if (typeList == null) {
            return;
        }
        //跳转到查询界面
        font_main_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(QueryAllActivity.class);
            }
        });
        final FragmentPagerAdapter mAdapter = new FontMainTabAdapter(getChildFragmentManager(), typeList);
        // The offscreen limit equals the tab count, so every page stays alive once it is created.
        mViewPager.setOffscreenPageLimit(typeList.size());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset , int positionOffsetPixels) {
                Fragment fragment = mAdapter.getItem(position);
                try {
                    // getDeclaredMethod finds only methods declared on the fragment's own class,
                    // not inherited ones; if none is found, the exception is printed and scrolling
                    // goes on.
                    Method method = fragment.getClass().getDeclaredMethod("initData");
                    method.invoke(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // The indicator starts on index, which is 0 unless setIndex ran before this point.
        mIndicator.setViewPager(mViewPager, index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void toDay() {
        if (mViewPager != null) {
            // Does nothing before the view is created, since mViewPager is injected in
            // onCreateView.
            mViewPager.setCurrentItem(index);
        }
    }

}
