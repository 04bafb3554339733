/*
 * Shows a user's topics in a two-tab ViewPager with a MagicIndicator header. init reads the cid
 * extra and titles the screen from nikename. initPager then hands cid and the tab labels to
 * ConsumerTopicTabAdapter and binds the indicator to the same pager and labels.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.ConsumerTopicTabAdapter;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubConsumerTopicActivity extends BaseFragmentActivity {

    @ViewInject(id = R.id.profile_pager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    @ViewInject(id = R.id.club_follow_title_nikename)
    private TextView club_follow_title_nikename;
    @ViewInject(click = "close", id = R.id.base_title_back)
    private ImageView base_title_back;
    /**
     * Defaults to 0 when the intent has no cid extra; passed unchanged to the adapter.
     */
    private long cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_consumer_topic);
        FinalActivity.initInjectedView(this);
        init();
        initPager();
    }

    public void init() {
        this.cid = getIntent().getLongExtra("cid", 0);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("nikename"))) {
            // When nikename is missing or empty the title keeps its layout text; otherwise "的话题"
            // is appended to the name.
            club_follow_title_nikename.setText(getIntent().getStringExtra("nikename") + "的话题");
        }
    }

    public void initPager() {
        List<String> list = new ArrayList<>();
        list.add("创建的话题-1");
        list.add("参与的话题-2");
        mAdapter = new ConsumerTopicTabAdapter(getSupportFragmentManager(), cid, list);
        // The limit equals the tab count, 2, so both topic pages stay alive while swiping between
        // them.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(mAdapter);

        // Uses the same list as the adapter, so indicator labels and pages stay in the same order.
        IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, list);
    }

    public void close(View view) {
        finish();
    }
}
