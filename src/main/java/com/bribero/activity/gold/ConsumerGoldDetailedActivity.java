/*
 * Shows the user's gold-coin totals and two pages of coin records. onCreate binds the annotated
 * views and then calls initData and initPager. initData sends the cid to the gold-info endpoint
 * and writes the three totals from the reply into their text views. initPager builds a
 * GoldDetailedTabAdapter over two fixed titles and ties the MagicIndicator tabs to the pager. The
 * help area leaves for GoldTaskCenterActivity through forwardFinish.
 */
package com.bribero.activity.gold;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.plugin.GoldDetailedTabAdapter;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 金币明细
 */
public class ConsumerGoldDetailedActivity extends BaseFragmentActivity {


    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment> fragment;
    private ArrayList<String> titleList = new ArrayList<String>();
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    @ViewInject(id = R.id.client_gold_list_pager)
    ViewPager mViewPager;
    @ViewInject(id = R.id.client_gold_detailed_amount)
    private TextView client_gold_detailed_amount;
    @ViewInject(id = R.id.client_gold_detailed_inamount)
    private TextView client_gold_detailed_inamount;
    @ViewInject(id = R.id.client_gold_detailed_outamount)
    private TextView client_gold_detailed_outamount;
    @ViewInject(click = "help",id = R.id.client_gold_help)
    private LinearLayout client_gold_help;


    public ConsumerGoldDetailedActivity(){
        this.fragment = new ArrayList<Fragment>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_detailed_layout);
        // Must follow setContentView and precede initData and initPager, whose callback and setup
        // use the bound views.
        FinalActivity.initInjectedView(this);
        initData();
        initPager();
    }

    public void initData(){
        // Without a login the request is skipped and the login screen opened; onCreate still goes
        // on to initPager, so the pages are built anyway.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_GOLD_INFO, parameters, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String content) {
                JSONUtil.Result result = JSONUtil.getResult(content);
                // A failed result, a null data object or a transport failure all leave the totals
                // at their layout text.
                if (result.success) {
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    if(jsonObject != null){
                        // fastjson's getIntValue yields 0 for a missing or null key, so an absent
                        // total shows whatever StringUtil.getValue gives for 0.
                        client_gold_detailed_amount.setText(StringUtil.getValue(jsonObject.getIntValue("goldAmount")));
                        client_gold_detailed_inamount.setText(StringUtil.getValue(jsonObject.getIntValue("inAmount")));
                        client_gold_detailed_outamount.setText(StringUtil.getValue(jsonObject.getIntValue("outAmount")));
                    }
                }
            }

            @Override
            public void fail(String msg) {
            }
        });
    }


    public void initPager(){
        List<String> type = new ArrayList<>();
        // The same list feeds the adapter and the indicator, so both see the two titles in this
        // order.
        type.add("收入明细-1");
        type.add("支出明细-2");
        mAdapter = new GoldDetailedTabAdapter(getSupportFragmentManager(),type);
        // A limit of 2 with only two pages keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(type.size());
        mViewPager.setAdapter(mAdapter);
        IndicatorUtils.setIndicator(currActivity,magic_indicator,mViewPager,type);
    }

    public void help(View view){
        forwardFinish(GoldTaskCenterActivity.class);
    }
}
