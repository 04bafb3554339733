/*
 * Shows the ranking screen by loading a shared layout with a single frame and replacing that
 * frame's content with a new RankingFragment during onCreate.
 */
package com.bribero.activity;

import android.os.Bundle;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.fragment.main.RankingFragment;

/**
 * 排行榜界面
 *
 */
public class RankingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        RankingFragment fragment=new RankingFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();

    }
}
