/*
 * Shows a banner of promoted items above a two-tab pager of sign design pages. onCreateView only
 * inflates and injects the views. onViewCreated then starts the banner request and builds the
 * pager, so the tabs appear at once and the banner fills in when the POST succeeds. Banner clicks
 * look up the tapped entry in topList, which the success callback fills before the banner is
 * created.
 */
package com.bribero.fragment.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bribero.activity.R;
import com.bribero.adapter.DesignSignTabAdapter;
import com.bribero.bean.Mainad;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BannerUtil;
import com.bribero.util.Content;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MainadUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.UIUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignExampleFragment extends BaseFragment {
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator; // tab布局
    @ViewInject(id = R.id.design_sign_pager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    @ViewInject(id = R.id.qianming_slideshowView)
    private Banner slideShowView;

    /**
     * Filled only by a successful banner response; its order matches the url list passed to the
     * banner, so a banner position indexes it directly.
     */
    private List<Mainad> topList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 首先解析布局文件
        View bottomView = inflater.inflate(R.layout.fragment_qianming_design, null);
        FinalActivity.initInjectedView(this, bottomView);
        return bottomView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShowView();
        initPager();
    }

    public void initShowView() {
        Map<String, String> map = new HashMap<>();
        // Requests the ad list for location 9 and builds the banner only from a successful result.
        map.put("location", String.valueOf(9));
        MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result result = JSONUtil.getResult(response);
                if (result.success) {
                    JSONUtil jsonUtil = new JSONUtil();
                    topList = jsonUtil.getMainadList(result.data);
                    List<String> list = new ArrayList<>();
                    for (Mainad ad : topList) {
                        list.add(ad.getHttpUrl());
                    }
                    createTopBanner(list);
                }
            }

            // Failure is ignored: nothing is retried, and topList stays null.
            @Override
            public void fail(String response) {
            }
        });
    }
    public void createTopBanner(List<String> list) {
        // 控制轮播图的大小和外边距
        AppBarLayout.LayoutParams linearParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Content.WINDOW_WIDTH / 2);
        linearParams.setMargins(UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10));
        // The banner is half as tall as Content.WINDOW_WIDTH, a 2:1 area, with 10dp on every side.
        slideShowView.setLayoutParams(linearParams);
        BannerUtil bannerUtil = new BannerUtil();
        bannerUtil.show(getActivity(), slideShowView, list, 5000, 80);
        bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
            @Override
            public void onClick(int position) {
                // position works as an index here because the url list was built from topList in
                // the same order.
                Mainad mainad = topList.get(position);
                MainadUtil mainadUtil = MainadUtil.getInstance(getContext());
                mainadUtil.jump(mainad);
            }
        });
    }

    public void initPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add("签名款式");
        titleList.add("作品精选");
        mAdapter = new DesignSignTabAdapter(getChildFragmentManager(), titleList);
        // With the limit equal to the tab count (2), both pages stay alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.setAdapter(mAdapter);
        IndicatorUtils.setIndicator(getActivity(), magic_indicator, mViewPager, titleList, UIUtils.dp2px(getActivity(), 10));
    }
}
