/*
 * Shows a one-time promotional image: tapping the image leads to handwriting, or to login first,
 * and the close button just dismisses it.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.activity.handwrite.HandWriteMainActivity;
import com.bribero.util.LoginUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainAdActivity extends BaseActivity {

    /**
     * click names the handler method, so renaming jump or close breaks the tap handling.
     */
    @ViewInject(id = R.id.main_ad_alert,click = "jump")
    private ImageView main_ad_alert;

    @ViewInject(id = R.id.main_ad_alert_close,click = "close")
    private Button main_ad_alert_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ad_layout);
        main_ad_alert.setImageResource(R.drawable.bg_welcome_handwrite_ad);
    }

    public void jump(View view){
        // A user who is not logged in goes to LoginActivity and this screen stays open. A
        // logged-in user goes to HandWriteMainActivity and this screen finishes.
        if(LoginUtil.isNotLogin(this)){
            forward(LoginActivity.class);
        }else{
            forwardFinish(HandWriteMainActivity.class);
        }
    }

    public void close(View view){
        finish();
    }


}
