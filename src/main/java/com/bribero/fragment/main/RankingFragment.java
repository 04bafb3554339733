/*
 * Shows the ranking screen as three tabs titled from the ranking_day, ranking_month and
 * ranking_all strings, in a ViewPager with a tab indicator and a back button that closes the host
 * activity. The titles are built in init before initView, which needs them. While paging, each
 * page's initData is invoked through reflection. Selecting a page calls changeTitleBg on that
 * page's RankingListFragment, and the title layout itself is handed to the adapter.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.R;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.ranking.RankingListFragment;
import com.bribero.plugin.viewpager.RankingTabAdapter;
import com.bribero.plugin.viewpager.RankingTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 *
 */
public class RankingFragment extends BaseFragment {

    private ViewPager mViewPager;
    private RankingTabAdapter mAdapter;
    private RankingTabPageIndicator mIndicator;
    private RelativeLayout ranking_title_layout;
    private List<String> typeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_main, null);
        // Order matters: initView returns early when typeList is null, so the titles must exist
        // first.
        init();
        initView(view);

        return view;
    }

    /**
     * 初始化参数
     */
    public void init() {
        typeList = new ArrayList<String>();
        typeList.add(getString(R.string.ranking_day));
        typeList.add(getString(R.string.ranking_month));
        typeList.add(getString(R.string.ranking_all));
    }

    /**
     * 初始化界面
     */
    public void initView(View view) {
        ranking_title_layout = (RelativeLayout) view.findViewById(R.id.ranking_title_layout);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        if (typeList == null) {
            return;
        }

        mIndicator = (RankingTabPageIndicator) view.findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.ranking_main_pager);
        // The adapter gets the host's fragment manager rather than a child manager, along with the
        // title layout.
        mAdapter = new RankingTabAdapter(getContext(), getFragmentManager(), typeList, ranking_title_layout);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 当前页面和偏移
                Fragment fragment = mAdapter.getItem(position);
                // Each scroll step calls initData on the adapter's page for that position;
                // getDeclaredMethod sees only methods declared in the page's own class, and any
                // failure is caught and printed.
                try {
                    fragment.getClass().getDeclaredMethod("initData").invoke(fragment); // 通过反射调用页面的 initData 方法
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // getFragmentByIndex can return null for this index, hence the check before
                // changeTitleBg.
                RankingListFragment rankingListFragment = mAdapter.getFragmentByIndex(position);
                if (rankingListFragment != null) {
                    rankingListFragment.changeTitleBg();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // All three pages stay alive offscreen once they have been created.
        mViewPager.setOffscreenPageLimit(typeList.size());
        mViewPager.setAdapter(mAdapter);
        // Starts on the first tab; the page listener was attached to the ViewPager before the
        // adapter was set.
        mIndicator.setViewPager(mViewPager, 0);
    }

}
