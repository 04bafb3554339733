/*
 * Posts this build's version code to the latest-version URL and, on a successful reply carrying
 * data, compares the server's versionCode with the installed one. Only a higher code, with a live
 * activity behind the context, shows UpgradeDialogFragment, whose arguments carry the version's
 * id, code, name, remark and path. Network failures are only logged.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.config.URLConfig;
import com.bribero.fragment.UpgradeDialogFragment;

import java.util.HashMap;
import java.util.Map;

/** Asks for the latest version and offers it (UpgradeDialogFragment) when it is newer than this one. */
public class UpgradeUtil {

	private final Context context;

	public UpgradeUtil(Context context) {
		this.context = context;
	}

	public void upgrade() {
		Map<String, String> params = new HashMap<>();
		params.put("versionCode", String.valueOf(VersionUtil.getVersionCode(context)));
		MyHttpUtil.post(context, URLConfig.URL_VERSON_LAST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String data) {
				JSONUtil.Result result = JSONUtil.getResult(data);
				// A failed result or empty data ends here silently.
				if (!result.success || StringUtil.isEmpty(result.data)) {
					return;
				}
				JSONObject version = JSON.parseObject(result.data);
				Activity activity = DialogUtil.scanForActivity(context);
				// An equal or lower code leaves nothing to offer; a missing or finishing activity
				// has no screen to host the dialog.
				if (version.getIntValue("versionCode") <= VersionUtil.getVersionCode(context) || activity == null || activity.isFinishing()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", version.getString("id"));
				bundle.putInt("versionCode", version.getIntValue("versionCode"));
				bundle.putString("versionName", version.getString("versionName"));
				bundle.putString("remark", version.getString("remark"));
				bundle.putString("path", version.getString("path"));
				UpgradeDialogFragment dialog = new UpgradeDialogFragment();
				dialog.setArguments(bundle);
				dialog.show(activity.getFragmentManager(), "upgrade");
			}

			@Override
			public void fail(String msg) {
				LogUtil.w(msg);
			}
		});
	}
}
