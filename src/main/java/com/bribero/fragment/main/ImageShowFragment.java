/*
 * Hosts a five-tab image pager and two buttons that require a login. init builds fixed
 * "label-number" tab entries numbered 0 to 4, and initView binds the buttons, gives the labels to
 * ImageShowTabAdapter and attaches the indicator on tab 1. The create button opens
 * ImageShowAddActivity and the user button opens ClubProfileActivity with the current cid; both
 * open LoginActivity instead when nobody is logged in.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.ImageShowAddActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.viewpager.ImageShowTabAdapter;
import com.bribero.plugin.viewpager.ImageShowTabPageIndicator;
import com.bribero.util.LoginUtil;
import com.bribero.util.status.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageShowFragment extends BaseFragment {

    private Button imageshow_create_button;
    private Button imageshow_user;
    private ImageShowTabPageIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Tab entries in tab order, each ending with its position number after a dash.
     */
    private List<String> typeList;
    private FragmentPagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageshow, null);
        // init must run before initView because the adapter and the offscreen limit read typeList.
        init();
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar color is reapplied on every visibility change, whether the fragment is
        // shown or hidden.
        StatusBarUtil.setStatusBarColorForResource(getActivity(), R.color.status_bg_color);
    }

    public void init() {
        typeList = new ArrayList<>();
        typeList.add("我的关注-0");
        typeList.add("精选推荐-1");
        typeList.add("今日最新-2");
        typeList.add("爆款字体-3");
        typeList.add("美图排行-4");

    }


    public void initView(View view) {

        imageshow_create_button = view.findViewById(R.id.imageshow_create_button);
        imageshow_create_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the user is sent to the login screen and the add screen is not
                // opened.
                if (LoginUtil.isNotLogin(getContext())) {
                    forward(LoginActivity.class);
                    return;
                }
                forward(ImageShowAddActivity.class);
            }
        });
        imageshow_user = view.findViewById(R.id.imageshow_user);
        imageshow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(getContext())) {
                    forward(LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                // The profile screen receives the logged-in user's cid as a long under the "cid"
                // key.
                bundle.putLong("cid", LoginUtil.getCidForLong(getContext()));
                forward(ClubProfileActivity.class, bundle);
            }
        });

        mIndicator = (ImageShowTabPageIndicator) view.findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.imageshow_pager);
        mAdapter = new ImageShowTabAdapter(getChildFragmentManager(), typeList);
        // The offscreen limit equals the tab count, so all five pages stay alive once they are
        // created.
        mViewPager.setOffscreenPageLimit(typeList.size());
        mViewPager.setAdapter(mAdapter);
        // Opens on tab 1, the second entry, not the first.
        mIndicator.setViewPager(mViewPager, 1);
    }


}
