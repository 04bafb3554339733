/*
 * Previews one message background passed in the "messageBg" extra and lets the user buy it. init
 * draws the image into the popup, hides the price and buy controls when the background has a
 * positive bgid, and shows a price from PriceUtil. buy posts the cid and the background's id, and
 * on success returns isBuy 1 to the caller. Every exit plays a custom close animation.
 */
package com.brilevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.ClubMessageBg;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMessageBgBuyActivity extends BaseActivity {

    //消息背景购买弹框
    @ViewInject(id=R.id.pop_message_bg_layout)
    private LinearLayout pop_message_bg_layout;

    //关闭
    @ViewInject(id = R.id.pop_message_bg_close, click = "close")
    private ImageView pop_message_bg_close;

    //价格
    @ViewInject(id = R.id.pop_message_bg_price)
    private TextView pop_message_bg_price;

    //购买
    @ViewInject(id = R.id.pop_message_bg_buy, click = "buy")
    private Button pop_message_bg_buy;

    //价格
    @ViewInject(id = R.id.pop_message_bg_price_layout)
    private LinearLayout pop_message_bg_price_layout;

    /**
     * Set only when the launching intent carries the extra; buy reads its id.
     */
    private ClubMessageBg messageBg;
    private Consumer consumer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_bg_buy_layout);
        init();
    }

    private void init(){
        if (getIntent().hasExtra("messageBg")){
            messageBg = (ClubMessageBg) getIntent().getSerializableExtra("messageBg");
            ImageUtil.setMessageBg(this, messageBg.getUrl(), pop_message_bg_layout);
            // A positive bgid hides both the price row and the buy button, so buy can only be
            // tapped for backgrounds without one.
            if (messageBg.getBgid() > 0){
                pop_message_bg_price_layout.setVisibility(View.GONE);
                pop_message_bg_buy.setVisibility(View.GONE);
            }
        }

        pop_message_bg_price.setText(StringUtil.getValue(PriceUtil.getPrice(28)));
    }

    public void close(View view){
        finish();
    }

    /**
     * Click target named in the buy button's annotation; it forwards to the private overload that
     * sends the request.
     */
    public void buy(View view){
        buy();
    }

    private void buy(){
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        // The request sends the background's id under the key "bgid", not its bgid field.
        params.put("bgid", StringUtil.getValue(messageBg.getId()));

        MyHttpUtil.post(this, URLConfig.URL_BUY_CLUBMESSAGE_BG, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);

                if (r.success){
                    toast(R.string.menu_lock_success);
                    Intent intent = new Intent();
                    intent.putExtra("isBuy", 1);
                    // ClubMessageBgActivity.onActivityResult looks for this isBuy value of 1
                    // before it clears and reloads its list.
                    setResult(0, intent);
                    finish();
                }

                // These code checks run after the success branch too. RESULT_ENOUGH_ERROR and
                // RESULT_PROCESS_ERROR each get their own toast, and other unsuccessful codes show
                // nothing.
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(r.code)){
                    toast(R.string.menu_buy_enough);
                }else{
                    if (ResponseState.RESULT_PROCESS_ERROR.code.equals(r.code)){
                        toast(R.string.clubmessage_bg_re_buy);
                    }
                }
            }

            @Override
            public void fail(String error) {
                closeDialog();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.close_imageshow_out);
    }
}
