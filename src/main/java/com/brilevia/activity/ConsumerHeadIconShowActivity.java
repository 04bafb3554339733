/*
 * Shows a member's head icon in a single ImageView, loaded through IconUtil from the "headicon"
 * string extra of the launching intent.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.util.IconUtil;
import com.bribero.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerHeadIconShowActivity extends BaseActivity {

    @ViewInject(id = R.id.image_headicon)
    private ImageView image_headicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headicon_show);
        init();
    }

    public void init() {
        // An absent or empty "headicon" extra leaves the image view as the layout defines it.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("headicon"))) {
            IconUtil.getInstance(this).setIcon(this, getIntent().getStringExtra("headicon"), image_headicon);
        }
    }
}
