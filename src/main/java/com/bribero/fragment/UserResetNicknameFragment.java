/*
 * A borderless dialog that lets the logged-in user change their nickname. The button handler
 * checks the field, posts the consumer id and the new text to the update endpoint, and reacts to
 * the returned code. On success it writes the nickname into the stored login consumer, passes the
 * text to the listener set through setOnItemClick, and dismisses itself. The listener must be set
 * before a successful response arrives, because the success branch calls it directly. onStart
 * sizes the window width through WindowUtil and turns off the dim behind it.
 */
package com.bribero.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribero.activity.R;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.AlertUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetNicknameFragment extends DialogFragment {

    private EditText nickname;

    private Button btn;

    /**
     * Receives the saved nickname after a successful update; it is only ever assigned through
     * setOnItemClick.
     */
    private OnItemClickEvent itemClickEvent;

    public UserResetNicknameFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_resetnickname_dialog, container);
        // Dropping the title bar and making the window background transparent lets the layout's
        // own background form the visible dialog; the feature request has to happen before the
        // dialog's content is set, which is still true inside onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init(view);
        return view;
    }

    public void init(View view) {
        nickname = (EditText) view.findViewById(R.id.user_reset_nickname);
        btn = (Button) view.findViewById(R.id.user_reset_btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops here with a prompt, so no request is sent.
                if (StringUtil.isEmpty(nickname.getText())) {
                    AlertUtil.toast(getActivity(), "您还没有填写昵称");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The id comes from the stored login, so the dialog only works for a logged-in
                // consumer.
                params.put("id", LoginUtil.getCidForString(getContext()));
                params.put("nikename", nickname.getText().toString());

                MyHttpUtil.post(getActivity(), URLConfig.URL_UPDATE_NICKNAME, params, new MyHttpUtil.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // getString throws JSONException when the response has no code, which
                            // lands in the catch below.
                            String code = object.getString("code");
                            // Only SUCCESS saves the new nickname. A taken nickname and any other
                            // code are shown as failures.
                            if (ResponseState.CONSUMER_NICKNAME_HAVE.code.equals(code)) {
                                AlertUtil.toast(getActivity(), "该昵称已存在");
                            } else if (!ResponseState.SUCCESS.code.equals(code)) {
                                AlertUtil.toast(getActivity(), R.string.failed);
                            } else {
                                AlertUtil.toast(getActivity(), "昵称修改成功");
                                // The nickname is read from the field again at response time, so
                                // text typed while the request was in flight is what gets saved
                                // and reported.
                                Consumer consumer = LoginUtil.getLoginConsumer(getContext());
                                consumer.setNikename(nickname.getText().toString());
                                LoginUtil.updateLoginInfo(getContext(), consumer);
                                // The caller is told first and the dialog closes afterwards, so
                                // the listener runs while the fragment is still attached.
                                itemClickEvent.onClick(nickname.getText().toString());
                                close();
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the user sees no
                            // message and the dialog stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String result) {
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is scaled from 600 by WindowUtil, while the height is kept from the window's
        // current attributes.
        getDialog().getWindow().setLayout(WindowUtil.getWidthScaleValue(getActivity(), 600), getDialog().getWindow().getAttributes().height);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog from being darkened.
        params.dimAmount = 0;
        window.setAttributes(params);
    }

    public void close() {
        dismiss();
    }


    // ---------------------------------- EXTENDS ---------------------------------------------
    /**
     * 点击事件
     */
    public interface OnItemClickEvent {
        /**
         * Called with the nickname text that was just saved.
         */
        public void onClick(String rs);
    }

    /**
     * 设置点击事件
     *
     * @param itemClickEvent
     */
    public void setOnItemClick(OnItemClickEvent itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

}
