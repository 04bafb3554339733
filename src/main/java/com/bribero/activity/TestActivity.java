/*
 * Test screen whose button loads an AdMob info ad into the adView container through ADMOBInfoView.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilevia.bean.SMAdInfo;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.admob.ADMOBInfoView;
import com.bribero.ad.senmeng.SenmengBiddingOpenView;
import com.bribero.enums.AdLocation;

import net.tsz.afinal.annotation.view.ViewInject;

public class TestActivity extends BaseActivity{
    @ViewInject(id = R.id.adView)
    private ViewGroup adView;

    private SenmengBiddingOpenView openView;

    @ViewInject(click = "click", id = R.id.test)
    private Button test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }

    public void click(View view) {
        // Each tap builds a new ADMOBInfoView and loads into the same container; the callback
        // ignores whether the load succeeded.
        new ADMOBInfoView(currActivity).loadAd(adView, AdLocation.AD_ADMOB_FONT_XXL,new ADMOBInfoView.ADLoadEvent() {
            @Override
            public void load(boolean status) {
            }
        });
    }

    public void createView(SMAdInfo adInfo) {

    }
}
