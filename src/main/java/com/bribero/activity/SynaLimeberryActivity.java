/*
 * Shows whether the logged-in consumer has a bound phone and, once one is bound, sends a sync
 * request for that consumer. initData posts the cid to the consumer-info endpoint, stores the
 * parsed Consumer and fills the bind status and masked number; it runs both on create and on
 * restart. The bind row and the confirm button both read that stored consumer, so they act only
 * after a successful info response. A successful sync sets a result code for the calling screen
 * and closes this one.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SynaLimeberryActivity extends BaseActivity {

	@ViewInject(id = R.id.consumer_phone_bind)
	private TextView consumer_phone_bind;

	@ViewInject(id = R.id.consumer_phone_number)
	private TextView consumer_phone_number;

	@ViewInject(click = "phoneBindClick", id = R.id.consumer_phone_bind_layout)
	private LinearLayout consumer_phone_bind_layout;

	@ViewInject(click = "btnClick", id = R.id.syna_limeberry_btn)
	private Button syna_limeberry_btn;

	/**
	 * Null until the first successful info response, then replaced on each refresh; both click
	 * handlers test it for null first.
	 */
	private Consumer consumer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syna_limeberry);
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on restart means a phone bound in another screen, such as BindPhoneActivity,
		// is shown when the user returns here.
		initData();
	}

	public void initData() {
		Map<String, String> param = new HashMap<>();
		param.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_INFO_NEW, param,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String data) {
						JSONUtil.Result result = JSONUtil.getResult(data);
						if (result.success) {
							// result.data is parsed as a JSON object and mapped onto Consumer; any
							// response that is not a success leaves the previous consumer and
							// labels unchanged.
							consumer = JSON.toJavaObject(
									JSON.parseObject(result.data),
									Consumer.class);
							if (StringUtil.isEmpty(consumer.getPhone())) {
								consumer_phone_bind.setText("未绑定");
							} else {
								consumer_phone_bind
										.setTextColor(getResources().getColor(
												R.color.text68));
								consumer_phone_bind.setText("已绑定");
								// Masking keeps the first three and everything from index 7 on, so
								// 13812345678 becomes 138****5678; numbers shorter than 11
								// characters leave the number label as it was.
								if (consumer.getPhone().length() >= 11) {
									consumer_phone_number.setText(consumer
											.getPhone().substring(0, 3)
											+ "****"
											+ consumer.getPhone().substring(7));
								}
							}
						}
					}

					@Override
					public void fail(String data) {
					}
				});
	}

	public void phoneBindClick(View view) {
		// consumer stays null until the info request has succeeded
		if (consumer != null && StringUtil.isEmpty(consumer.getPhone())) {
			// Only an unbound consumer is sent to the bind screen; tapping the row when a phone is
			// already bound does nothing.
			forwardBack(BindPhoneActivity.class);
		}
	}

	/**
	 * 确定点击事件
	 * 
	 * @param view
	 */
	public void btnClick(View view) {
		// The sync needs a bound phone, so a missing consumer or empty phone shows a hint and no
		// request is sent.
		if (consumer == null || StringUtil.isEmpty(consumer.getPhone())) {
			toast(R.string.register_unbind_phone);
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put("cid", LoginUtil.getCidForString(this));
		MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_SYNA_LIMEBERRY,
				param, new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String data) {
						JSONUtil.Result result = JSONUtil.getResult(data);
						if (result.success) {
							toast(R.string.club_post_syna_success);
							// The caller can check for Content.RESULT_SYNA_LIMEBERRY to tell that
							// the sync succeeded.
							setResult(Content.RESULT_SYNA_LIMEBERRY);
							finish();
						} else if (ResponseState.FAIL.code.equals(result.code)) {
							toast(R.string.club_post_syna_error);
						} else if (ResponseState.RESULT_OPERATED.code
								.equals(result.code)) {
							toast(R.string.club_post_syna_use);
						}
					}

					@Override
					public void fail(String data) {
					}
				});
	}
}
