/*
 * Lets the user report another member: it shows the reported member's icon and nickname, which it
 * takes from the serializable "client" extra. It posts the report text together with the current
 * user's id and the reported member's id. It also opens the club rules page in the in-app web
 * view.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.IconUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ReportClientActivity extends BaseActivity {
	
	@ViewInject(id=R.id.report_client_icon)
	private ImageView report_client_icon;
	@ViewInject(id=R.id.report_client_nikename)
	private TextView report_client_nikename;
	@ViewInject(id=R.id.report_client_content)
	private EditText report_client_content;
	@ViewInject(id=R.id.report_client_submit,click="submitClick")
	private Button report_client_submit;
	@ViewInject(id = R.id.base_imageview_back,click="back")
	private ImageButton base_imageview_back;
	@ViewInject(id = R.id.secret_club,click="secretClub")
	private TextView secret_club;
	
	
	
	private Consumer client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_client);
		init();
	}
	
	public void init(){
		// The reported member is read only when the extra is present. If it is absent, client
		// stays null and submitClick cannot build the target id.
		if(getIntent().getSerializableExtra("client") != null){
			client = (Consumer)getIntent().getSerializableExtra("client");
			IconUtil.getInstance(this).setIcon(currActivity, client.getIcon(), report_client_icon);
			report_client_nikename.setText(client.getNikename());
		}
	}
	
	
	/**
	 * 查看俱乐部条例
	 * @param view
	 */
	public void secretClub(View view){
		Intent intent = new Intent();
		intent.putExtra("url", (Content.SERVER_URL+"/share/club_standard.html"));
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
	public void submitClick(View view){
		// Empty report text is rejected before any request is sent.
		if(StringUtil.isEmpty(report_client_content.getText().toString())){
			toast(R.string.report_client_content_empty);
			return;
		}
		Map<String,String> params = new HashMap<String, String>();
		// cid is the logged-in user and tid is the member being reported.
		params.put("cid", LoginUtil.getCidForString(currActivity));
		params.put("tid", StringUtil.getValue(client.getId()));
		params.put("content", report_client_content.getText().toString());
		MyHttpUtil.post(currActivity, URLConfig.URL_REPORT_CLIENT_SAVE, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String arg0) {
				JSONUtil.Result result = JSONUtil.getResult(arg0);
				if(result.success){
					toast(R.string.report_submit_success);
					finish();
				}else{
					// A RESULT_OPERATED code gets its own resubmit toast and leaves the screen
					// open. Other failure codes show the generic failure toast.
					if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
						toast(R.string.report_client_resubmit);
						return;
					}
					toast(R.string.failed);
				}
			}
			
			@Override
			public void fail(String arg0) {
				// Network failures are logged as warnings and shown with the same generic failure
				// toast.
				LogUtil.w(arg0);
				toast(R.string.failed);
			}
		});
	}
	
	/**
	 * 关闭当前活动
	 * @param view
	 */
	public void back(View view){
		finish();
	}

}
