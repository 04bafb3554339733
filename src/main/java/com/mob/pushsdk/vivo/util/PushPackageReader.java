/*
 * Looks up the push package name from a system content provider that holds name/value rows. Two
 * rows matter: "pushPkgName" gives the name, and "pushEnable" is parsed with Boolean.parseBoolean.
 * The name is returned only when it is non-empty and enabled; every other outcome, including query
 * and read errors, returns "". The cursor and provider client are closed before each return, the
 * client only on API 24 and later, where it is acquired.
 */
package com.mob.pushsdk.vivo.util;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;

public class PushPackageReader {
    /**
     * Holds the last name read while push was enabled, or null when it was disabled. It is reused
     * only when non-empty, so an empty or disabled result is queried again on the next call.
     */
    private static String cachedPackageName;

    /**
     * Reads the push package name from the system push config; returns "" when push is disabled or unavailable.
     */
    public static String getPushPackageName() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        Cursor cursor = null;
        ContentProviderClient contentProviderClient = null;
        try {
            Throwable queryError = null;
            try {
                Uri uri = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/config");
                // On API 24+ an unstable client is tried first. If that yields no cursor, the
                // resolver's own query below is the fallback, which is also the only path on older
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient = MobSDK.getContext().getContentResolver().acquireUnstableContentProviderClient(uri);
                    if (contentProviderClient != null) {
                        PushLogger.getInstance().log("client is null");
                        cursor = contentProviderClient.query(uri, null, null, null, null);
                    }
                }
                if (cursor == null) {
                    cursor = MobSDK.getContext().getContentResolver().query(uri, null, null, null, null);
                }
            } catch (Throwable t) {
                queryError = t;
            }
            // A query error is logged, and the cursor and client are closed before the null check
            // below.
            if (queryError != null) {
                PushLogger.getInstance().log("getSystemPush" + queryError);
                try {
                    cursor.close();
                } catch (Exception e) {
                    PushLogger.getInstance().log("close" + e);
                }
                if (NullCheckUtils.isNotNull(contentProviderClient) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                }
            }
            if (NullCheckUtils.isNull(cursor)) {
                PushLogger.getInstance().log("cursor is null");
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                }
                return "";
            }
            String packageName = null;
            boolean pushEnabled = false;
            // Rows are scanned to the end, so if a name appears twice the later value wins. For
            // example, pushPkgName "a.b" with pushEnable "TRUE" yields "a.b", since parseBoolean
            // ignores case; any value other than true yields false.
            while (cursor.moveToNext()) {
                if ("pushPkgName".equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    packageName = cursor.getString(cursor.getColumnIndex("value"));
                } else {
                    if ("pushEnable".equals(cursor.getString(cursor.getColumnIndex("name")))) {
                        pushEnabled = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("value")));
                    }
                }
            }
            cachedPackageName = pushEnabled ? packageName : null;
            if (TextUtils.isEmpty(packageName)) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        PushLogger.getInstance().log("close" + e);
                        return "";
                    }
                }
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                }
                return "";
            }
            // A name that is present while push is disabled also returns "", and the cache is left
            // null.
            if (!pushEnabled) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        PushLogger.getInstance().log("close" + e);
                        return "";
                    }
                }
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                }
                return "";
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    PushLogger.getInstance().log("close" + e);
                }
            }
            if (contentProviderClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentProviderClient.close();
            }
            return packageName;
        } catch (Throwable t) {
            try {
                cursor.close();
            } catch (Exception e) {
                PushLogger.getInstance().logError("PushPackageUtils", "close", e);
            }
            if (contentProviderClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentProviderClient.close();
            }
            return "";
        }
    }
}
