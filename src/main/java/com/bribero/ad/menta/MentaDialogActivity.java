/*
 * Hosts the dialog-style ad layout and, once the layout is set, resizes its ad view to 80% of the
 * stored window width and height.
 */
package com.bribero.ad.menta;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.util.Content;

import net.tsz.afinal.annotation.view.ViewInject;

public class MentaDialogActivity extends BaseActivity {
    @ViewInject(id = R.id.adView)
    private View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_dialog);
        initView();
    }

    public void initView() {
        // The LinearLayout params assume adView sits in a LinearLayout. A 1080×1920 window makes
        // the ad view 864×1536, with any fraction dropped by the int cast.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) (Content.WINDOW_WIDTH* 0.8),(int) (Content.WINDOW_HEIGHT * 0.8));
        adView.setLayoutParams(layoutParams);
    }

}
