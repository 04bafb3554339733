// Stand-in for localringset (not served): copies an audio file into the media store and makes it a default sound.
package com.localringset.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.localringset.settermanager.RingtoneSetListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

public class RingtoneManagerEnhanced {
	private static final int ERROR_NO_FILE = 1;
	private static final int ERROR_SET = 2;

	public static void setRingtone(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE, Environment.DIRECTORY_RINGTONES, path, title, listener);
	}

	/** Android has no separate message sound, so this sets the notification sound. */
	public static void setSmsAudio(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		setNotification(context, path, title, flag, listener);
	}

	public static void setAlarm(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_ALARM, MediaStore.Audio.AudioColumns.IS_ALARM, Environment.DIRECTORY_ALARMS, path, title, listener);
	}

	public static void setNotification(Context context, String path, String title, boolean flag, RingtoneSetListener listener) {
		set(context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, Environment.DIRECTORY_NOTIFICATIONS, path, title, listener);
	}

	private static void set(Context context, int type, String column, String dir, String path, String title, RingtoneSetListener listener) {
		if (!PermissionUtil.hasWriteSettingPermission(context)) {
			listener.onSettingsPermissionDenied(type, "no permission to modify system settings", path);
			return;
		}
		File file = new File(path);
		if (!file.isFile()) {
			listener.onRingtoneSetFailed(ERROR_NO_FILE, "file not found", path);
			return;
		}
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : "audio/mpeg");
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
		values.put(column, true);
		ContentResolver resolver = context.getContentResolver();
		try {
			Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream os = resolver.openOutputStream(uri)) {
				Files.copy(file.toPath(), os);
			}
			RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
			listener.onRingtoneSetSuccess(type, "ok", path);
		} catch (IOException | RuntimeException e) {
			listener.onRingtoneSetFailed(ERROR_SET, e.getMessage(), path);
		}
	}
}
