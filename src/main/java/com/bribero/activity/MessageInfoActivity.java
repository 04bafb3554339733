/*
 * Displays one message passed in the "message" intent extra and, for consumer notices, reports it
 * to the server as read when the screen opens.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Message;
import com.bribero.config.URLConfig;
import com.bribero.util.DateUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageInfoActivity extends BaseActivity {

    @ViewInject(id = R.id.fragment_message_title)
    private TextView fragment_message_title;

    @ViewInject(id = R.id.fragment_message_date)
    private TextView fragment_message_date;

    @ViewInject(id = R.id.fragment_message_content)
    private TextView fragment_message_content;

    @ViewInject(id = R.id.fragment_message_close, click = "close")
    private Button close;

    private Message message;
    private LinearLayout messageLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message_info);
        // Touching outside the window does not close it; only the close button does.
        setFinishOnTouchOutside(false);
        init();
        // Must follow init, which sets message. With no valid extra, message stays null and
        // nothing is sent.
        sendRead();
    }

    public void init() {
        // A missing extra, or one that is not a Message, leaves the views unfilled.
        if(getIntent().getSerializableExtra("message") != null && getIntent().getSerializableExtra("message") instanceof Message){
            message = (Message) getIntent().getSerializableExtra("message");
            fragment_message_title.setText(message.getTitle());
            fragment_message_date.setText(DateUtil.getStrYMD_HM(message.getCreateDate()));
            fragment_message_content.setText(message.getContent());
        }
    }

    public void sendRead() {
        // Only TYPE_CONSUMER messages (unread consumer notices from MainActivity) are reported as
        // read. The request's result is not checked.
        if(message != null && Message.TYPE_CONSUMER == message.getType()){
            Map<String, String> params = new HashMap<>();
            params.put("id", StringUtil.getValue(message.getId()));
            // Posted without a callback, so no response is handled.
            MyHttpUtil.post(currActivity, URLConfig.URL_NOTIFY_CONSUMER_READ, params);
        }
    }

    public void close(View view) {
        finish();
    }

}
