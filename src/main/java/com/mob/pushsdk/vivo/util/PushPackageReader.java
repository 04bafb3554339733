package com.mob.pushsdk.vivo.util;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;

public class PushPackageReader {
    private static String cachedPackageName;

    /**
     * Reads the push package name from the system push config; returns "" when push is disabled or unavailable.
     */
    public static String getPushPackageName() {
        // Only a non-empty name is returned from the cache. An empty result means the provider is
        // queried again on the next call.
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        Cursor query = null;
        ContentProviderClient contentProviderClient = null;
        try {
            Throwable queryError = null;
            try {
                Uri uri = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/config");
                // On API 24 and up, an unstable client is tried first because it tolerates the
                // provider's process dying. The plain resolver query is the fallback when that
                // gives no cursor.
                if (Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient = MobSDK.getContext().getContentResolver().acquireUnstableContentProviderClient(uri);
                    if (contentProviderClient != null) {
                        PushLogger.getInstance().log("client is null", new Object[0]);
                        query = contentProviderClient.query(uri, null, null, null, null);
                    }
                }
                if (query == null) {
                    query = MobSDK.getContext().getContentResolver().query(uri, null, null, null, null);
                }
            } catch (Throwable th) {
                queryError = th;
            }
            // A query failure is only logged here. Flow continues to the null-cursor check below,
            // which returns "".
            if (queryError != null) {
                PushLogger.getInstance().log("getSystemPush" + queryError, new Object[0]);
                try {
                    query.close();
                } catch (Exception e) {
                    PushLogger.getInstance().log("close" + e, new Object[0]);
                }
                if (NullCheckUtils.isNotNull(contentProviderClient) && Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient.close();
                }
            }
            if (NullCheckUtils.isNull(query)) {
                PushLogger.getInstance().log("cursor is null", new Object[0]);
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient.close();
                }
                return "";
            }
            String str = null;
            boolean z = false;
            // Rows are name/value pairs, and when a name repeats the last row wins. parseBoolean
            // is true only for "true", ignoring case, so a missing or other value leaves push
            // disabled.
            while (query.moveToNext()) {
                if ("pushPkgName".equals(query.getString(query.getColumnIndex("name")))) {
                    str = query.getString(query.getColumnIndex("value"));
                } else {
                    if ("pushEnable".equals(query.getString(query.getColumnIndex("name")))) {
                        z = Boolean.parseBoolean(query.getString(query.getColumnIndex("value")));
                    }
                }
            }
            cachedPackageName = z ? str : null;
            // A name is returned only when it is non-empty and pushEnable is true. Every other
            // path returns "".
            if (TextUtils.isEmpty(str)) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Exception e) {
                        PushLogger.getInstance().log("close" + e, new Object[0]);
                        return "";
                    }
                }
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient.close();
                }
                return "";
            }
            if (!z) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Exception e) {
                        PushLogger.getInstance().log("close" + e, new Object[0]);
                        return "";
                    }
                }
                if (contentProviderClient != null && Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient.close();
                }
                return "";
            }
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e2) {
                    PushLogger.getInstance().log("close" + e2, new Object[0]);
                }
            }
            if (contentProviderClient != null && Build.VERSION.SDK_INT >= 24) {
                contentProviderClient.close();
            }
            return str;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Exception e4) {
                PushLogger.getInstance().logError("PushPackageUtils", "close", e4);
            }
            if (contentProviderClient != null && Build.VERSION.SDK_INT >= 24) {
                contentProviderClient.close();
            }
            return "";
        }
    }
}
