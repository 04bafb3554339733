/*
 * Shows a rules pop-up whose content depends on the "type" intent extra. A value of 0 loads the
 * fixed sign-in title and text, 1 builds the gold rules from current reward amounts, and any other
 * value leaves the layout's own text. Close and every finish slide out the same way.
 */
package com.bribero.activity.gold;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerRuleActivity extends BaseActivity {

    @ViewInject(click = "close",id = R.id.client_rule_close)
    private Button client_rule_close;
    @ViewInject(id = R.id.client_rule)
    private TextView client_rule;
    @ViewInject(id = R.id.client_rule_title)
    private TextView client_rule_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_consumer_rule_layout);
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                client_rule_title.setText(StringUtil.getValueById(this, R.string.rule_signin_title));
                client_rule.setText(StringUtil.getValueById(this, R.string.rule_signin_str));
                break;
            case 1:
                client_rule_title.setText(StringUtil.getValueById(this, R.string.rule_gold_title));
                // The three amounts fill the new-user gift, daily sign-in and ad-video lines in
                // that order; for example amounts 50, 10 and 5 with a count of 3 give lines naming
                // 50, 10 and 5 coins and a limit of 3 views a day.
                int newman = PriceUtil.getPrice(3);
                int signin = PriceUtil.getPrice(1);
                int adpush = PriceUtil.getPrice(2);
                // The daily ad-view limit comes from stored preferences under this key, 3 when
                // nothing is stored.
                int adpushCount = SpUtil.getInstance(this).readInt("ad_reward_count_key", 3);
                String msg = "1. 新人用户可以通过专属礼物获取"+newman+"枚金币，每个用户只限一次。\n" +
                             "2. 每天签到可以获取"+signin+"枚金币，每天限1次。\n" +
                             "3. 观看广告视频可以获取"+adpush+"枚金币，每天限观看"+adpushCount+"次。";
                client_rule.setText(msg);
                break;
        }
    }

    public void close(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_slient,R.anim.picture_anim_modal_out);
    }
}
