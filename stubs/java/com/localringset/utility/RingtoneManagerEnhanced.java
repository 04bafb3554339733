// Stand-in for localringset (not served): registers an audio file with the media store and makes it a default sound.
package com.localringset.utility;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.localringset.settermanager.RingtoneSetListener;

import java.io.File;

public class RingtoneManagerEnhanced {
	private static final int ERROR_NO_FILE = 1;
	private static final int ERROR_SET = 2;

	public static void setRingtone(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE, path, title, listener);
	}

	/** Android has no separate message sound, so this sets the notification sound. */
	public static void setSmsAudio(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, path, title, listener);
	}

	public static void setAlarm(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_ALARM, MediaStore.Audio.AudioColumns.IS_ALARM, path, title, listener);
	}

	public static void setNotification(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, path, title, listener);
	}

	private static void set(Context context, int type, String column, String path, String title, RingtoneSetListener listener) {
		if (!PermissionUtil.hasWriteSettingPermission(context)) {
			listener.onSettingsPermissionDenied(type, "no permission to modify system settings", path);
			return;
		}
		File file = new File(path);
		if (!file.isFile()) {
			listener.onRingtoneSetFailed(ERROR_NO_FILE, "file not found", path);
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(column, true);
			Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
			RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
			listener.onRingtoneSetSuccess(type, "ok", path);
		} catch (RuntimeException e) {
			listener.onRingtoneSetFailed(ERROR_SET, e.getMessage(), path);
		}
	}
}
