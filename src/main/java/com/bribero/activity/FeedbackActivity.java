/*
 * Shows a conversation of feedback messages cached in a local database and sends new messages to
 * the server. onCreate runs init, which wires the input watcher and opens the database, then
 * initData, which asks the server for entries after the highest stored fbId, saves them, reloads
 * the whole table and puts a fixed greeting first before listView binds the adapter. submit checks
 * a stored register id, a five-second gap since the last send, empty text and filtered keywords,
 * then posts the text with device maker, OS release and app version appended. The saved reply has
 * that suffix stripped before it is stored and shown, and both requests share list, adapter and
 * finalDb.
 */
package com.bribero.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.FeedbackAdapter;
import com.bribero.bean.Feedback;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.util.AlertUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.db.sqlite.DbModel;

public class FeedbackActivity extends BaseActivity {

	@ViewInject(id = R.id.feedback_listView)
	private ListView listView;

	@ViewInject(click = "close", id = R.id.back)
	private ImageView back;
	
	@ViewInject(id = R.id.feedback_input_message)
	private EditText inputMessage;

	@ViewInject(click = "submit", id = R.id.feedback_input_submit)
	private Button submit;

	private FinalDb	finalDb;

	private static final String	TYPE	= "mob";
	private List<Feedback> list;
	private FeedbackAdapter	adapter;
	private KeywordFilter	filter;
	/**
	 * Time of the last send in milliseconds; starting at 0 lets the first submit pass the
	 * five-second check.
	 */
	private long currentTime = 0;

	/**
	 * Filled in submit and read again in the save callback, so the suffix stripped from the reply
	 * matches the one that was sent.
	 */
	private String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
        
		init();
		initData();
	}

	public void init() {
		filter = KeywordFilter.getInstance(this);
		
		// Submit is enabled with the normal background only while the field holds text; clearing
		// it greys the button out again.
		inputMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					submit.setBackgroundResource(R.drawable.view_button_club_common_bg);
					submit.setEnabled(true);
				} else {
					submit.setBackgroundResource(R.drawable.view_button_gray_bg);
					submit.setEnabled(false);
				}
			}
		});
		finalDb = BaseDAO.getDb(this);
	}

	public void initData() {
		// Stays 0 when the table is empty (max returns null) or the query throws, so the server is
		// asked for entries from id 0.
		int id = 0;
		try {
			DbModel dbModel = finalDb.findDbModelBySQL("select max(fbId) maxid from feedback");
			if (dbModel.get("maxid") != null) {
				id = dbModel.getInt("maxid");
			}
		} catch (Exception e) {
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("sign", LoginUtil.getCidForString(this));
		params.put("id", id + "");

		MyHttpUtil.post(this, URLConfig.URL_QUERY_FEEDBACK_LIST, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String jsonData) {
				try {
					list = new JSONUtil().getFeedback(jsonData);
					if (!list.isEmpty()) {
						for (Feedback fb : list) {
							// Copying the server id into fbId lets the next max(fbId) query resume
							// from the newest stored entry.
							fb.setFbId(fb.getId());
							finalDb.save(fb);
						}
					}
					// Reloads the full table rather than using only the new rows, so earlier
					// cached messages are shown too.
					list = finalDb.findAll(Feedback.class);
					// The greeting is only inserted in memory at index 0 with type 2; it is never
					// saved to the database.
					Feedback f = new Feedback();
					f.setType(2);
					f.setContent("您好，欢迎将意见和建议告诉我们！我们将尽快给您回复哟~~");
					list.add(0, f);
					listView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String jsonData) {
				toast(R.string.alert_internet_error);
				dialog.dismiss();
			}
		});
	}

	public void listView(){
		adapter = new FeedbackAdapter(list, this);
		listView.setAdapter(adapter);
		// Scrolls to the last row so the newest message is visible.
		listView.setSelection(adapter.getCount() - 1);
	}
	
	public void submit(View view) {
		if(SpUtil.getInstance(currActivity).read("key_mob_register_id") == null){
			AlertUtil.toast(this, "获取反馈签名信息有误，请重新打开软件再次尝试反馈。");
			return ;
		}
		// Example: after a send at time t, any tap up to t + 5000 ms is rejected, because the
		// check uses <=.
		if(System.currentTimeMillis() - currentTime <= 1000 * 5){
			AlertUtil.toast(this, R.string.feedback_time_error);
			return ;
		}
		if (StringUtil.isEmpty(inputMessage.getText())) {
			toast(R.string.input_empty_alert);
			return;
		}
		
		// A non-empty return means the text contains a filtered word, and the send is blocked.
		String keyword = filter.isContentKeyWords(inputMessage.getText().toString());
		if(StringUtil.isNotEmpty(keyword)){
			toast(R.string.input_feedback_keyworkd_alert);
			return ;
		}
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sign", LoginUtil.getCidForString(this));
		params.put("token", SpUtil.getInstance(currActivity).read("key_mob_register_id"));
		params.put("channel", TYPE);
		// 添加内容 - > 加上发送者的手机信息 制造商 系统版本
		params.put("content", inputMessage.getText().toString() + " - " + Build.MANUFACTURER + "(" + Build.VERSION.RELEASE + ") v:"+ versionName);
		// Stamped before the request, so even a send that fails starts the five-second wait.
		currentTime = System.currentTimeMillis();
		MyHttpUtil.post(this, URLConfig.URL_QUERY_FEEDBACK_SAVE, params, new MyHttpUtil.HttpCallBack() {

			@Override
			public void success(String jsonData) {
				if (!StringUtil.isEmpty(jsonData)) {
					JSONUtil.Result result = JSONUtil.getResult(jsonData);
					if (result.success) {
						Feedback tmp = JSONObject.parseObject(result.data).toJavaObject(Feedback.class);
						tmp.setFbId(tmp.getId());
						// Removes the device suffix using the same Build values and versionName
						// that were appended when sending.
						tmp.setContent(tmp.getContent().replace(" - " + Build.MANUFACTURER + "(" + Build.VERSION.RELEASE + ") v:"+versionName, ""));
						finalDb.save(tmp);
						// adapter is still null if initData never reached listView; the table is
						// then reloaded without the greeting, otherwise the reply is appended in
						// place.
						if (adapter == null) {
							list = finalDb.findAll(Feedback.class);
							listView();
						} else {
							list.add(tmp);
							adapter.notifyDataSetChanged();
							listView.setSelection(adapter.getCount() - 1);
						}
						inputMessage.setText("");
						submit.setBackgroundResource(R.drawable.view_button_gray_bg);
						submit.setEnabled(false);
						closeKeyboard();
					}
				}
			}

			@Override
			public void fail(String jsonData) {
				toast(R.string.alert_internet_error);
				dialog.dismiss();
			}
		});
	}
	
	private void closeKeyboard() {
		// 隐藏软键盘
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void close(View view){
		notifyClose();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			notifyClose();
			// Returning false after notifyClose keeps the back key from reaching super.onKeyDown.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
