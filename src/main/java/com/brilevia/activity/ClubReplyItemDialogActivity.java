/*
 * A dialog-style screen of actions on one club reply: copy its text, reply to it, report it,
 * delete it or cancel. The reply and its list position come from the intent. The delete option is
 * shown only when the reply's cid equals the logged-in user's. Reply, report and delete each send
 * guests to login first. Delete asks for confirmation, posts the reply id to the server and, on
 * success, fires the delete event that matches the reply type, with the position, before closing.
 */
package com.brilevia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 俱乐部动态回复条目对话框
 */
public class ClubReplyItemDialogActivity extends BaseActivity {
	@ViewInject(click="copyClick",id=R.id.reply_item_dialog_copy)
	private TextView reply_item_dialog_copy;
	@ViewInject(click="replyClick",id=R.id.reply_item_dialog_reply)
	private TextView reply_item_dialog_reply;
	@ViewInject(click="reportClick",id=R.id.reply_item_dialog_report)
	private TextView reply_item_dialog_report;
	@ViewInject(click="removeClick",id=R.id.reply_item_dialog_remove)
	private TextView reply_item_dialog_remove;
	@ViewInject(click="cancelClick",id=R.id.reply_item_dialog_cancel)
	private TextView reply_item_dialog_cancel;
	
	@ViewInject(id=R.id.reply_item_remove_layout)
	private LinearLayout reply_item_remove_layout;
	
	private ClubReply reply;
	private long cid;
	private int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_reply_item_dialog);
		init();
	}
	
	public void init() {
		reply=(ClubReply)getIntent().getSerializableExtra("reply");
		// Defaults to -1 when absent; the value is passed unchanged to the delete events.
		position=getIntent().getIntExtra("position",-1);
		// Ownership check: the remove row becomes visible only for the user's own reply, and
		// otherwise keeps its layout visibility.
		if(reply.getCid()==LoginUtil.getCidForLong(this)) {
			reply_item_remove_layout.setVisibility(View.VISIBLE);
		}
	}
	
	public void copyClick(View view) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		// Copies the reply content as plain text with no label, then closes the dialog.
		cm.setPrimaryClip(ClipData.newPlainText(null, reply.getContent()));
		toast(R.string.copy_success);
		finish();
	}
	
	public void replyClick(View view) {
		if(LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return;
		}
		Intent intent=new Intent();
		intent.setClass(this, ClubReplyViewActivity.class);
		intent.putExtra("rid",reply.getId());
		startActivity(intent);
		// Opens the reply screen for this reply id with a bottom slide animation and closes the
		// dialog behind it.
		overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_bottom_slient);
		finish();
	}
	
	public void reportClick(View view) {
		if(LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return;
		}
		// A stored flag keyed by reply id, so id 17 reads "key_report_reply17". If it is already
		// true, a resubmit toast appears instead of the report form. The dialog closes in both
		// branches.
		if(!SpUtil.getInstance(this).read("key_report_reply"+reply.getId(),false)) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("obj", reply);
			forward(ReportDialogActivity.class, bundle);
		}else {
			AlertUtil.toast(this, R.string.report_resubmit);
		}
		finish();
	}
	
	public void removeClick(View view) {
		if(LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return;
		}
		// Checks ownership again at the moment of deleting, rather than relying only on the row
		// being hidden.
		if(reply.getCid()!=LoginUtil.getCidForLong(this)) {
			toast(R.string.reply_delete_login_error_alert);
			return ;
		}
		DialogUtil.alert(this, R.string.title_system_alert, R.string.club_my_message_delete, R.string.title_success, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> map=new HashMap<String,String>();
				// The reply id is sent as a string form field.
				map.put("id", StringUtil.getValue(reply.getId()));
				MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_REPLY_DELETE, map,new MyHttpUtil.HttpCallBack() {
							@SuppressWarnings({ "rawtypes", "unchecked" })
							@Override
							public void success(String result) {
								// The reply type picks which delete event to fire: REPLY or CHAT. Any
								// other type notifies no one but still closes the dialog.
								if(reply.getType()==ReplyType.REPLY.value && EventUtil.getInstance().replyDeleteEvent!=null) {
									EventUtil.getInstance().replyDeleteEvent.delete(reply,position);
								}
								
								if(reply.getType()==ReplyType.CHAT.value && EventUtil.getInstance().replyChatDeleteEvent!=null) {
									EventUtil.getInstance().replyChatDeleteEvent.delete(reply,position);
								}
								finish();
							}

							// On failure nothing is shown and the dialog stays open.
							@Override
							public void fail(String result) {

							}

						});
			}
		}, R.string.title_cancel, new View.OnClickListener() {
			// Cancel in the confirmation leaves the dialog open with no request sent.
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}
	
	public void cancelClick(View view) {
		finish();
	}
	
}
