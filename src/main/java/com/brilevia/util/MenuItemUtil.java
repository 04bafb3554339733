/*
 * Static helpers behind a club message's menu. copy puts the message text on the clipboard. report
 * opens the report screen unless a per-message preference already marks it as reported. share
 * builds an encrypted-token web link, titled and described from the message, and opens a share
 * panel.
 */
package com.brilevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brilevia.activity.ReportDialogActivity;
import com.brilevia.bean.ClubMessage;
import com.bribero.activity.R;
import com.bribero.util.AESUtil;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;

/**
 * Copy, report and share actions of a club message's menu.
 */
public class MenuItemUtil {

	public static void copy(Context context, ClubMessage message) {
		// getValue is used so a message without content copies through the same path as one with
		// text.
		StringUtil.copy(context, StringUtil.getValue(message.getContent()));
	}

	/**
	 * A message is reported once: after a successful report only a toast is shown.
	 */
	public static void report(Context context, ClubMessage message, View view) {
		// The flag is read under "key_report_message" followed by the message id, so each message
		// is tracked separately. This method only reads the flag and never sets it.
		if (SpUtil.getInstance(context).read("key_report_message" + message.getId(), false)) {
			AlertUtil.toast(context, R.string.report_resubmit);
			return;
		}
		Intent intent = new Intent(context, ReportDialogActivity.class);
		// The whole message goes to the report screen under the "obj" extra.
		intent.putExtra("obj", message);
		context.startActivity(intent);
	}

	/**
	 * Shares a link to the message, built like the font and image-show share links.
	 */
	public static void share(Activity activity, ClubMessage message) {
		try {
			// The link carries the AES-encrypted message id, not the raw id.
			String token = AESUtil.aesEncrypt(String.valueOf(message.getId()), "YOUR_AES_KEY");
			// The token is URL-encoded so characters such as '+' or '=' in it stay intact as a
			// query value.
			UMWeb web = new UMWeb(Content.BASE_URL + "external/sharemessage?token=" + URLEncoder.encode(token, "utf-8"));
			// A message without a title is shared under the author's nickname.
			web.setTitle(StringUtil.isEmpty(message.getTitle()) ? StringUtil.getValue(message.getNikename()) : message.getTitle());
			web.setThumb(new UMImage(activity, R.drawable.icon));
			web.setDescription(StringUtil.getValue(message.getContent()));
			// The panel offers four targets: WeChat, WeChat Moments, QQ and QZone.
			new ShareAction(activity).setDisplayList(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE})
					.withMedia(web).open();
		} catch (Exception e) {
			// A failure in encryption, encoding or building the share ends here: it is printed and
			// no panel opens.
			e.printStackTrace();
		}
	}
}
