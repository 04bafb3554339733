/*
 * Shows the new-user gift pop-up: tapping the gift image posts the logged-in user's cid to the
 * gift endpoint, and the reply decides whether a toast is shown and the pop-up closes. The close
 * button and every other finish use the same slide-out animation.
 */
package com.bribero.activity.gold;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ConsumerGiftActivity extends BaseActivity {

    @ViewInject(click = "close",id = R.id.pop_image_close)
    private ImageView pop_image_close;
    @ViewInject(click = "imageClick",id = R.id.client_gift_image)
    private ImageView client_gift_image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_consumer_gift_layout);
    }

    public void imageClick(View view){
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cid", LoginUtil.getCidForString(this));
        // A successful reply toasts the success text and closes; a reply whose code is
        // RESULT_OPERATED toasts consumer_gift_operated and closes too; any other reply leaves the
        // pop-up open, and a transport failure is only logged.
        MyHttpUtil.post(currActivity, URLConfig.URL_GIFT_NEWMAN, parameters,new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String content) {
                JSONUtil.Result result = JSONUtil.getResult(content);
                if (result.success) {
                    toast(R.string.consumer_gift_success);
                    finish();

                }
                if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
                    toast(R.string.consumer_gift_operated);
                    finish();
                }

            }
            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }


    public void close(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one after a server reply, so the pop-up always
        // leaves with the same animation.
        overridePendingTransition(R.anim.slide_bottom_slient,R.anim.picture_anim_modal_out);
    }
}
