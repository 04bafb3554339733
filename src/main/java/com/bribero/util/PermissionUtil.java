package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bribero.activity.R;

/**
 * Runtime permission requests. The host passes its onRequestPermissionsResult here; the event
 * hears success or fail, or other() below Android 6 where nothing is asked.
 */
public class PermissionUtil {

	public interface ResultEvent {
		void success(int requestCode);

		void fail(int requestCode);

		void other();
	}

	private final Context context;
	// The pending request is shared: some screens hand the result to an instance of their own.
	private static ResultEvent event;
	private static int requestCode;

	public PermissionUtil(Context context) {
		this.context = context;
	}

	public void requestPermission(String[] permissions, int requestCode, ResultEvent event, int messageId) {
		requestPermission(permissions, requestCode, event, context.getString(messageId));
	}

	/** message is shown when the user has refused before. */
	public void requestPermission(String[] permissions, int requestCode, ResultEvent event, String message) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			event.other();
			return;
		}
		if (!lacksPermission(permissions)) {
			event.success(requestCode);
			return;
		}
		PermissionUtil.event = event;
		PermissionUtil.requestCode = requestCode;
		Activity activity = DialogUtil.scanForActivity(context);
		for (String permission : permissions) {
			if (StringUtil.isNotEmpty(message) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				AlertUtil.toast(activity, message);
				break;
			}
		}
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/** true when any of the permissions is not granted. */
	public boolean lacksPermission(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (event == null || requestCode != PermissionUtil.requestCode) {
			return;
		}
		ResultEvent e = event;
		event = null;
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			e.success(requestCode);
		} else {
			e.fail(requestCode);
		}
	}

	/** Asks for all-files access (Android 11+) and opens its settings page. */
	public static void managePermissionAlert(final Activity activity) {
		DialogUtil.alert(activity, R.string.title_system_alert, R.string.permission_error_alert, R.string.title_success, v -> {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(intent);
		}, R.string.cancel);
	}
}
