/*
 * Shows signature pages in a ViewPager with a custom tab indicator. There are one or two tabs: the
 * first is always present, and the second is added only when the stored flag
 * "is_open_sign_design_KEY" reads true, which is its default. setIndex chooses the starting tab.
 * It only takes effect when called before onViewCreated, because initPager reads index once, at
 * that point. The back button finishes the host activity.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.ClubMainTabPageIndicator;
import com.bribero.activity.R;
import com.bribero.bean.Mainad;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.sign.SignOrdersListFragment;
import com.bribero.plugin.SignTabAdapter;
import com.bribero.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 签名主页面
 */
public class SignFragment extends BaseFragment {
    @ViewInject(id = R.id.qianming_main_indicator)
    private ClubMainTabPageIndicator mIndicator;
    @ViewInject(id = R.id.qianming_pager)
    private ViewPager qianming_pager;
    private FragmentPagerAdapter mAdapter;

    /**
     * click = "back" names the back(View) method below as this view's click handler, so the two
     * names must stay in step.
     */
    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;
    private List<Mainad> topList;
    private List<String> typeList;
    //当前选中的页面位置
    private int currentPosition;

    //默认选中的页面
    private int index = 0;

    public SignFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.activity_qianming, null);
        FinalActivity.initInjectedView(this, result);

        return result;
    }

    /**
     * Read only by initPager, so a call made after the view is created does not change the
     * selected tab.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPager();
    }

    /**
     * 设置ViewPager
     */
    public void initPager() {

        typeList = new ArrayList<>();
        typeList.add("大师签名");

        // The second tab depends on a stored switch that defaults to true when it has never been
        // written.
        if (SpUtil.getInstance(getContext()).read("is_open_sign_design_KEY", true)) {
            typeList.add("定制签名");
        }
        // 给ViewPager设置适配器
        mAdapter = new SignTabAdapter(getChildFragmentManager(), typeList);

        // Keeps both pages alive, so switching tabs does not recreate them.
        qianming_pager.setOffscreenPageLimit(typeList.size());
        qianming_pager.setAdapter(mAdapter);
        // The pager is attached through the indicator with the starting index. The page listener
        // below is registered on the indicator, not on the pager.
        mIndicator.setViewPager(qianming_pager, index);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
    }

    /**
     * Opens the signature order list through BaseFragment's forward.
     */
    public void works(View view) {
        forward(SignOrdersListFragment.class);
    }

    public void back(View view) {
        getActivity().finish();
    }
}
