/*
 * Shows a report form for one club message or reply that arrives in the "obj" intent extra, and
 * posts the chosen reasons to the report endpoint. Each of the eight reason tiles calls
 * reportClick, which keeps the shared list of selected reason codes and enables submit only while
 * that list is non-empty. The submit handler combines that list with whichever of msg or reply
 * init filled. On a successful response it stores a per-target flag through SpUtil and closes. On
 * any other outcome it shows a network error toast and also closes.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubReply;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ReportDialogActivity extends BaseActivity {

    /**
     * Reason tiles and their labels are paired by number, and reportClick restyles each tile
     * together with the label that has the same number.
     */
    @ViewInject(id = R.id.report_reason1)
    private LinearLayout reason1;
    @ViewInject(id = R.id.report_reason2)
    private LinearLayout reason2;
    @ViewInject(id = R.id.report_reason3)
    private LinearLayout reason3;
    @ViewInject(id = R.id.report_reason4)
    private LinearLayout reason4;
    @ViewInject(id = R.id.report_reason5)
    private LinearLayout reason5;
    @ViewInject(id = R.id.report_reason6)
    private LinearLayout reason6;
    @ViewInject(id = R.id.report_reason7)
    private LinearLayout reason7;
    @ViewInject(id = R.id.report_reason8)
    private LinearLayout reason8;

    @ViewInject(id = R.id.report_text1)
    private TextView text1;
    @ViewInject(id = R.id.report_text2)
    private TextView text2;
    @ViewInject(id = R.id.report_text3)
    private TextView text3;
    @ViewInject(id = R.id.report_text4)
    private TextView text4;
    @ViewInject(id = R.id.report_text5)
    private TextView text5;
    @ViewInject(id = R.id.report_text6)
    private TextView text6;
    @ViewInject(id = R.id.report_text7)
    private TextView text7;
    @ViewInject(id = R.id.report_text8)
    private TextView text8;

    @ViewInject(id = R.id.report_submit)
    private Button submit;
    @ViewInject(id = R.id.report_close)
    private ImageView report_close;

    /**
     * Holds the selected reason codes ("1" to "8") in the order they were picked, and that order
     * is what gets sent: picking 3 and then 1 sends "3, 1".
     */
    private List<String> list;
    /**
     * init fills at most one of msg and reply, and both the submit handler and its success
     * callback test msg != null to decide which target is being reported.
     */
    private ClubMessage msg;
    private ClubReply reply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init because init attaches listeners to the injected views.
        setContentView(R.layout.activity_report);
        init();
    }

    public void init() {
        if (getIntent().getSerializableExtra("obj") != null) {
            // Any non-null extra that is not a ClubMessage is cast to ClubReply, so the caller
            // must pass one of these two types.
            if (getIntent().getSerializableExtra("obj") instanceof ClubMessage) {
                msg = (ClubMessage) getIntent().getSerializableExtra("obj");
            } else {
                reply = (ClubReply) getIntent().getSerializableExtra("obj");
            }
        }
        list = new ArrayList<String>();
        // Each tile passes its own number as a String, and reportClick matches it against list
        // entries with equals.
        reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason1, text1, "1");
            }
        });
        reason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason2, text2, "2");
            }
        });
        reason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason3, text3, "3");
            }
        });
        reason4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason4, text4, "4");
            }
        });
        reason5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason5, text5, "5");
            }
        });
        reason6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason6, text6, "6");
            }
        });
        reason7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason7, text7, "7");
            }
        });
        reason8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(reason8, text8, "8");
            }
        });
        report_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request is built and is closed only in
                // the success branch below.
                showDialog("正在提交，请稍候");
                Map<String, String> params = new HashMap<>();
                // The target kind is encoded as type "1" for a message and "2" for a reply, and
                // its id goes in targetId.
                if (msg != null) {
                    params.put("targetId", StringUtil.getValue(msg.getId()));
                    params.put("type", "1");
                } else {
                    params.put("targetId", StringUtil.getValue(reply.getId()));
                    params.put("type", "2");
                }
                // List.toString renders ["1", "3"] as "[1, 3]", and removing the brackets leaves
                // the comma-and-space separated "1, 3" that is sent as reason.
                params.put("reason", list.toString().replace("[", "").replace("]", ""));
                params.put("consumerId", LoginUtil.getCidForString(currActivity));
                MyHttpUtil.post(currActivity, URLConfig.URL_REPORT_SAVE, params, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        if (JSONUtil.getResult(result).success) {
                            AlertUtil.toast(currActivity, R.string.report_submit_success);
                            closeDialog();
                            if (msg != null) {
                                // The flag key joins the target kind and id, so message 42 gives
                                // "key_report_message42" and reply 42 gives "key_report_reply42",
                                // and the two never collide.
                                SpUtil.getInstance(currActivity).write("key_report_message" + msg.getId(), true);
                            } else {
                                SpUtil.getInstance(currActivity).write("key_report_reply" + reply.getId(), true);
                            }
                            finish();
                        } else {
                            AlertUtil.toast(currActivity, R.string.alert_internet_error);
                            finish();
                        }
                    }

                    @Override
                    public void fail(String result) {
                        AlertUtil.toast(currActivity, R.string.alert_internet_error);
                        finish();
                    }
                });
            }
        });
        // setOnClickListener makes a view clickable, so this call must come after the listener is
        // attached to leave submit disabled until the first reason is picked.
        submit.setClickable(false);
    }


    // Toggles a reason's selection; submit is only enabled while at least one reason is selected
    public void reportClick(LinearLayout report, TextView text, String reason) {
        // Because reason is a String, list.remove(reason) removes by value rather than by index,
        // so a code is dropped even when it sits at any position.
        if (list.contains(reason)) {
            report.setBackgroundResource(R.drawable.report_item_bg);
            text.setTextColor(getResources().getColor(R.color.text68));
            list.remove(reason);
        } else {
            report.setBackgroundResource(R.drawable.report_item_selected_bg);
            text.setTextColor(getResources().getColor(cj.mobile.R.color.white));
            list.add(reason);
        }
        // Recomputed after every toggle, so deselecting the last reason disables submit again and
        // greys the button.
        if (list.isEmpty()) {
            submit.setClickable(false);
            submit.setBackgroundResource(R.drawable.view_button_gray_bg);
        } else {
            submit.setClickable(true);
            submit.setBackgroundResource(R.drawable.view_button_club_common_bg);
        }
    }

}
